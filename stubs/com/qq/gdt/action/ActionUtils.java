/*
 * Only appends each action as text to GDTAction.EVENTS, unlike the GDT SDK, which reports it.
 */
package com.qq.gdt.action;

/**
 * Stand-in for the GDT SDK's standard actions: each is kept in {@link GDTAction#EVENTS}.
 */
public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.EVENTS.add("onRegister:" + method + "," + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.EVENTS.add("onLogin:" + method + "," + isSuccess);
    }

    public static void onCreateRole(String roleId) {
        GDTAction.EVENTS.add("onCreateRole:" + roleId);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.EVENTS.add("onPurchase:" + contentType + "," + contentName + "," + contentId + "," + contentNumber
                + "," + paymentChannel + "," + currency + "," + value + "," + isSuccess);
    }
}
