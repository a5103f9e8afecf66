/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.talletra.sdk.user.utils;

public class UserUrlUtils {
}
