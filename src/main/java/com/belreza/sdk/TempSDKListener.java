package com.belreza.sdk;

import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.UToken;

/**
 * The game's listener for the middleware's results; TempSDK calls it on the main thread.
 * Override what is needed.
 */
public class TempSDKListener {

    public void onResult(int code, String msg) {
    }

    public void onInitResult(InitResult result) {
    }

    public void onAuthResult(UToken uToken) {
    }

    public void onLogout() {
    }

    public void onPayResult(PayResult result) {
    }

    public void onExitResult() {
    }
}
