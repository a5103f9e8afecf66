/*
 * Reads values from the application's manifest meta-data, fetched through PackageManager with
 * GET_META_DATA for the app's own package. When the lookup fails or the meta-data is missing, each
 * reader returns a fallback: an empty string for getXmlTagWithKey, false for getBooleanMetaData
 * and the caller's default for getIntMetaData. XMLConstants holds a key name that callers can pass
 * in.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 功能描述：读取xml配置工具类
 */
public class XmlTools {
    public final static class XMLConstants {
        /**
         * 是否使用注册模式
         */
        public static final String ZW_REGISTER_MODE = "zw_register_mode";
    }

    /**
     * 获取xml 字段的值
     */
    public static String getXmlTagWithKey(Context appContext, String key) {
        // Stays empty when the bundle or the key is missing, so callers cannot tell an absent key
        // from a value whose text is empty.
        String value = "";
        try {
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // get plus toString accepts any meta-data type, so an integer 5 comes back as the text
            // 5.
            if (applicationInfo.metaData != null && applicationInfo.metaData.get(key) != null)
                value = applicationInfo.metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("ZWMergesdk", "getXmlTagWithKey " + value);
        return value;
    }


    /**
     * 获取MetaData
     *
     * @param context
     * @param key         key
     */
    public static Boolean getBooleanMetaData(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ZWMergesdk", "sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (appInfo != null && appInfo.metaData != null) {
            // Bundle.getBoolean returns false for a missing key or a value of another type.
            return appInfo.metaData.getBoolean(key);
        }
        Log.d("ZWMergesdk", "sdkinfo metaData is null");
        return false;
    }


    /**
     * 获取MetaData
     *
     * @param context
     * @param key         key
     * @param defaultVal  默认值
     */
    public static int getIntMetaData(Context context, String key, int defaultVal) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ZWMergesdk", "sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return defaultVal;
        }
        if (appInfo != null && appInfo.metaData != null) {
            // The default also applies when the key is absent or holds a value that is not an int.
            return appInfo.metaData.getInt(key, defaultVal);
        }
        Log.e("ZWMergesdk", "sdkinfo metaData is null");
        return defaultVal;
    }
}
