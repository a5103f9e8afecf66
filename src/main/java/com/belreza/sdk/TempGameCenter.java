/*
 * Static facade over the TempSDK singleton. Listener, init and onCreate pass straight through. The
 * account and pay calls first check that the plug-in they need exists, and otherwise log a warning
 * and return. The plug-ins exist only after the agreement is accepted and their reflective
 * creation succeeds.
 */
package com.belreza.sdk;

import android.app.Activity;

import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.UserExtraData;
import com.talletra.sdk.common.utils.LogUtils;

/**
 * The game's entry to the middleware: start, then account and pay calls to the user and pay plug-ins.
 * Calls before the plug-ins exist (agreement not yet given) are dropped.
 */
public class TempGameCenter {

    public static void setSDKListener(TempSDKListener listener) {
        TempSDK.getInstance().setSDKListener(listener);
    }

    public static void init(Activity activity) {
        TempSDK.getInstance().init(activity);
    }

    public static void onCreate() {
        TempSDK.getInstance().onCreate();
    }

    public static void login() {
        if (userReady()) TempSDK.getInstance().getUser().login();
    }

    public static void logout() {
        if (userReady()) TempSDK.getInstance().getUser().logout();
    }

    public static void exit() {
        if (userReady()) TempSDK.getInstance().getUser().exit();
    }

    public static void submitExtraData(UserExtraData data) {
        // The boolean the plug-in returns is dropped, so the game cannot tell whether the
        // submission was accepted.
        if (userReady()) TempSDK.getInstance().getUser().submitExtraData(data);
    }

    public static void orderAndPay(PayParams params) {
        // Checked on its own because each plug-in is created separately: a user plug-in being
        // present does not mean the pay plug-in is.
        if (TempSDK.getInstance().getPay() == null) {
            LogUtils.w("pay plug-in not created yet");
            return;
        }
        TempSDK.getInstance().getPay().pay(params);
    }

    /**
     * The single check shared by the four account calls; it is false both before init's agreement
     * and when reflective creation failed.
     */
    private static boolean userReady() {
        if (TempSDK.getInstance().getUser() == null) {
            LogUtils.w("user plug-in not created yet");
            return false;
        }
        return true;
    }
}
