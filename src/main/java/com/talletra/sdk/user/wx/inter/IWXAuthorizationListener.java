/*
 * Receives authorization outcomes; NetworkUtil reports status 1 on success, 0 on failure.
 */
package com.talletra.sdk.user.wx.inter;

public interface IWXAuthorizationListener{
    void authorizationResult(int status,String info);
}
