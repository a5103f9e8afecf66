/*
 * Each event becomes one comma-joined line, e.g. onEventLogin("phone", true) adds
 * "onEventLogin:phone,true".
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

/**
 * Stand-in for the AppLog SDK's game event helper: each event is kept in {@link AppLog#EVENTS}.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.EVENTS.add("onEventRegister:" + method + "," + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.EVENTS.add("onEventLogin:" + method + "," + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.EVENTS.add("onEventCreateGameRole:" + roleId);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.EVENTS.add("onEventPurchase:" + contentType + "," + contentName + "," + contentId + "," + contentNumber
                + "," + paymentChannel + "," + currency + "," + isSuccess + "," + currencyAmount);
    }
}
