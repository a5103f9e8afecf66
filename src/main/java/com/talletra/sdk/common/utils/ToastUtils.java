/*
 * Shows short or long toasts from any thread by posting to a main-looper Handler, and skips a
 * repeat of the last message while its earlier toast would still be on screen. The static oldMsg
 * and time fields hold the last text and when it was last shown, and both durations share them.
 * The resource-id overloads resolve the string and pass it to the text versions.
 */
package com.talletra.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so toasts are made on the UI thread whatever thread calls in.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static String oldMsg;
    private static long time;  //上次显示时间
    public ToastUtils() {
    }

    /**
     * short toast
     */
    public static void showShortToast(final String msg) {

        // Without an application context no toast can be built, so the call is dropped.
        if (SDKUtils.getApp() == null) {

            return;
        }

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!msg.equals(oldMsg)) { //当显示内容不一样，即刻显示
                    Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_SHORT).show();
                    time = System.currentTimeMillis();
                } else {  //显示内容一样的消息时
                    // Example: the same text 1500 ms after it was last shown is skipped; at 2100
                    // ms it shows again and time is reset.
                    if ((System.currentTimeMillis() - time) > 2000) { //当间隔时间大于Toast.LENGTH_SHORT（2000 ms）
                        Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_SHORT).show();
                        time = System.currentTimeMillis();
                    }
                }
                // Stored even when the toast was skipped, so any different message in between
                // makes the next repeat show at once.
                oldMsg = msg;
            }
        });
    }
    /**
     * long toast
     */
    public static void showLongToast(final String msg) {

        if (SDKUtils.getApp() == null) {

            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!msg.equals(oldMsg)) { //当显示内容不一样，即刻显示
                    Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_LONG).show();
                    time = System.currentTimeMillis();
                } else {  //显示内容一样的消息时
                    if ((System.currentTimeMillis() - time) > 3500) { //当间隔时间大于Toast.LENGTH_LONG（3500 ms）
                        Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_LONG).show();
                        time = System.currentTimeMillis();
                    }
                }
                oldMsg = msg;
            }
        });
    }



    /**
     * short toast for resId
     */
    public static void showShortToast(final int resId) {

        if (SDKUtils.getApp() == null) {

            return;
        }
        ToastUtils.showShortToast(SDKUtils.getApp().getResources().getString(resId));
    }


    /**
     * long toast for resId
     */
    public static void showLongToast(final int resId) {

        if (SDKUtils.getApp() == null) {

            return;
        }
        ToastUtils.showLongToast(SDKUtils.getApp().getResources().getString(resId));
    }


}
