/*
 * Estimates the soft keyboard height as the gap between the decor view's bottom and the visible
 * window frame, ignoring a gap no taller than the navigation bar. Changes are reported through a
 * global layout listener on the decor view.
 */
package com.talletra.sdk.user.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘的显示与高度
 */
public class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /**
     * 软键盘高度变化时回调（高度 0 表示已收起）
     */
    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Seeded with the current height, so registering never fires a callback by itself;
            // only a later change does.
            private int lastHeight = getSoftInputHeight(activity);

            @Override
            public void onGlobalLayout() {
                int height = getSoftInputHeight(activity);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return getSoftInputHeight(activity) > 0;
    }

    /**
     * 窗口高度减去可见区域底部；不超过导航栏高度时视为键盘未弹出
     */
    private static int getSoftInputHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int height = decorView.getHeight() - frame.bottom;
        // For example, decor height 2000 and frame bottom 1200 give 800. With only a 126-pixel
        // navigation bar showing, the gap of 126 is not greater, so the result is 0.
        return height > getNavBarHeight() ? height : 0;
    }

    private static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, so any positive gap then counts as a
        // keyboard.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
