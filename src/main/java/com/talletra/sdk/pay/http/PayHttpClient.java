/*
 * Empty class, with no fields or methods.
 */
package com.talletra.sdk.pay.http;

public class PayHttpClient {
}
