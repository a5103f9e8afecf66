/*
 * Declares an empty marker interface with no methods for implementers to provide.
 */
package com.belreza.sdk.inter;

public interface IWithdrawListener {
}
