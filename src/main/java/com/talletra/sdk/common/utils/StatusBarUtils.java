/*
 * Switches the window from a translucent status bar to one the window paints itself, then colours
 * it black.
 */
package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 修改状态栏颜色。在 requestWindowFeature 之前调用，所以只改窗口标志和颜色，不访问 DecorView。
     */
    public static void setWindowStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only shows while translucent status is cleared and the window draws
        // system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
    }
}
