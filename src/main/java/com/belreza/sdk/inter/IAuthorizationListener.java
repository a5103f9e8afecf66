/*
 * Callback taking a numeric code and a JSON string, passed to IWithdraw.requestWXAuthorise.
 */
package com.belreza.sdk.inter;

public interface IAuthorizationListener {
    void authorizationResult(int code, String jsonMsg);
}
