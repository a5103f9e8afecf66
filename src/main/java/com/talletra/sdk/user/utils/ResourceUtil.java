/*
 * Three lookups of a resource id by name in the caller's own package, for styles, layouts and view
 * ids.
 */
package com.talletra.sdk.user.utils;

import android.content.Context;

/**
 * 按名称查找资源 id。用调用方的 Context，所以在 SDK 初始化之前也能用。
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource has that name.
     */
    public static int getStyleResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
