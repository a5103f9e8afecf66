/*
 * Reads values from the host application's manifest metadata. Each lookup asks PackageManager for
 * this package's ApplicationInfo with GET_META_DATA and then reads the metaData Bundle. If the
 * lookup fails or the bundle is absent, the String reader returns "", the Boolean reader returns
 * false and the int reader returns the caller's default. Nothing is cached, so each call repeats
 * the package query.
 */
package com.talletra.sdk.user.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class XmlTools {
    public static final class XMLConstants {
        public static final String ZW_REGISTER_MODE = "zw_register_mode";
    }

    /**
     * Any value type is turned into text with toString, so an integer entry of 3 comes back as
     * "3". A missing key, a missing bundle or a failed lookup all give "".
     */
    public static String getXmlTagWithKey(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        String value = "";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            value = applicationInfo.metaData != null && applicationInfo.metaData.get(key) != null? applicationInfo.metaData.get(key).toString(): "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("ZWMergesdk", "getXmlTagWithKey " + value);
        return value;
    }

    /**
     * Returns false on a failed lookup or a missing bundle. Otherwise it uses Bundle.getBoolean,
     * which also gives false when the key is absent.
     */
    public static Boolean getBooleanMetaData( Context context, String name) {
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ZWMergesdk","sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (ai.metaData != null) {
            return ai.metaData.getBoolean(name);
        } else {
            Log.d("ZWMergesdk","sdkinfo metaData is null");
            return false;
        }
    }

    /**
     * defaultValue is used only when the package lookup fails or there is no bundle at all. When
     * the bundle exists but lacks the key, Bundle.getInt returns 0, not defaultValue.
     */
    public static int getIntMetaData( Context context, String name, int defaultValue) {
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ZWMergesdk","sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return defaultValue;
        }
        if (ai.metaData != null) {
            return ai.metaData.getInt(name);
        } else {
            Log.e("ZWMergesdk","sdkinfo metaData is null");
            return defaultValue;
        }
    }
}
