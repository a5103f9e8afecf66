/*
 * Static helpers over one SharedPreferences file named "user", opened in private mode. The file is
 * cached in a static field on first use, so every later call reuses it whatever context it passes.
 * Each put opens its own Editor and calls commit, which writes synchronously, so storing several
 * keys costs one commit per key; the boolean that commit returns is ignored. Getters without a
 * default return "", 0 or false for missing keys.
 */
package com.talletra.sdk.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences的操作
 */
public class PreferenceUtil {
    private static SharedPreferences sharedPreferences;
    public static final String USER = "user";

    /**
     * The context is used only while the cache is empty; after that, the first file opened is
     * returned for every caller.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit blocks until the write finishes, so a read made right after this call sees the
        // new value.
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        // The assignment stores the same cached object again; it does not reopen the file.
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, defValue);
    }


    public static int getInt(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, defValue);
    }


    public static boolean getBoolean(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defValue);
    }

}
