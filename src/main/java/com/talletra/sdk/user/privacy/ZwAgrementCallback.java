package com.talletra.sdk.user.privacy;

/**
 * 用户协议回调
 */

public interface ZwAgrementCallback {
    /**
     * 同意协议回调
     */
    void onAgree();

    /**
     * 不同意协议回调
     */
    void onDisAgree();
}
