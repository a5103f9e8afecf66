package com.talletra.sdk.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.talletra.sdk.common.constant.ChannelConstant;

/**
 * This class caches one "WBCache" preferences file in static fields. The Context of the first call
 * opens it, and later contexts are ignored.
 */
public class AppSPreferencesUtils {

    private static SharedPreferences mPreference;
    private static SharedPreferences.Editor editor;

    public static SharedPreferences getPreference(Context context) {
        if (mPreference == null)
            mPreference = context.getSharedPreferences(ChannelConstant.SP_FILE_WBCACHE, Context.MODE_PRIVATE);
        return mPreference;
    }

    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(SharedPreferences preferences) {
        // All setters share one Editor. Each put is followed straight away by commit(), which
        // writes to disk on the calling thread before returning.
        if (editor == null) {
            editor = preferences.edit(); // 复用同一个Editor
        }
        return editor;

    }

    /**
     * Add or fix value
     *
     * @param key  The key value
     * @param value The value
     */
    public static void setInteger(Context c, String key, int value) {
        SharedPreferences sp = getPreference(c);
        getEditor(sp).putInt(key, value).commit();
    }

    /**
     * Get value
     *
     * @param key  The key
     * @param defValue The default value
     *
     * @return The result
     */
    public static int getInteger(Context c, String key, int defValue) {
        SharedPreferences sp = getPreference(c);
        return sp.getInt(key, defValue);
    }

    /**
     * Add or fix value
     *
     * @param key  The key value
     * @param value The value
     */
    public static void setString(Context c, String key, String value) {
        SharedPreferences sp = getPreference(c);
        getEditor(sp).putString(key, value).commit();
    }

    /**
     * Get value
     *
     * @param key  The key
     * @param defValue The default value
     *
     * @return The result
     */
    public static String getString(Context c, String key, String defValue) {
        SharedPreferences sp = getPreference(c);
        return sp.getString(key, defValue);
    }

    /**
     * Get value
     *
     * @param key  The key
     * @param defValue The default value
     *
     * @return The result
     */
    public static boolean getBoolean(Context c, String key, boolean defValue) {
        SharedPreferences sp = getPreference(c);
        return sp.getBoolean(key, defValue);
    }

    /**
     * Add or fix value
     *
     * @param key  The key value
     * @param value The value
     */
    public static void setBoolean(Context c, String key, boolean value) {
        SharedPreferences sp = getPreference(c);
        getEditor(sp).putBoolean(key, value).commit();
    }

    public static void setFloat(Context c, String key, Float value) {

        SharedPreferences sp = getPreference(c);
        // The Float is unboxed here, so a null value throws NullPointerException.
        getEditor(sp).putFloat(key, value).commit();
    }

    public static Float getFloat(Context c, String key, Float defValue) {

        SharedPreferences sp = getPreference(c);
        // A null default becomes 0f, because getFloat takes a primitive float.
        return sp.getFloat(key, defValue != null ? defValue : 0f);
    }

    public static void setLong(Context c, String key, Long value) {

        SharedPreferences sp = getPreference(c);
        // The Long is unboxed here, so a null value throws NullPointerException.
        getEditor(sp).putLong(key, value).commit();
    }

    public static Long getLong(Context c, String key, Long defValue) {

        SharedPreferences sp = getPreference(c);
        // defValue is unboxed even when the key exists, so passing null throws
        // NullPointerException.
        return sp.getLong(key, defValue);
    }
}
