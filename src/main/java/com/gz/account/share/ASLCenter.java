/*
 * Keeps two local account lists, full accounts and number accounts, each under its own preference
 * key, and turns beans into JSON items and back. Every public method is synchronized on the
 * singleton and goes through read, which parses the stored array, and write, which stores it
 * again. initASSDK must run first: until then, reads give an empty array and writes are dropped
 * with a warning. Both save and delete rebuild the list without the given account, so after a save
 * that account appears once, as the final element the last-getters return.
 */
package com.gz.account.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.gz.account.share.bean.UserBean;
import com.gz.account.share.bean.UserNumberBean;
import com.talletra.sdk.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地账号存储：账号列表和数字账号列表各存为一个 JSON 数组（SharedPreferences），
 * 按保存顺序排列，最后一个为最近保存的账号；同名账号再次保存时移到末尾。
 */
public class ASLCenter {

    private static final String PREFS_NAME = "gz_account_share";
    private static final String KEY_USERS = "users";
    private static final String KEY_NUMBER_USERS = "number_users";

    private static final ASLCenter INSTANCE = new ASLCenter();

    private SharedPreferences mPreferences;
    private boolean mDebug;

    private ASLCenter() {
    }

    public static ASLCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the application context, so a passed Activity is not kept in the field; calling it
     * again replaces both the preferences and the debug flag.
     */
    public synchronized void initASSDK(Context context, boolean debug) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mDebug = debug;
    }

    public synchronized void saveUserBean(UserBean bean) {
        JSONObject item = new JSONObject();
        try {
            item.put("account", bean.getUsername());
            item.put("password", bean.getPassword());
            item.put("type", bean.getType());
            item.put("sessionId", bean.getSessionId());
            item.put("id", bean.getId());
        } catch (JSONException e) {
            // On a JSONException the item is logged and not saved, and the stored list stays as it
            // was.
            LogUtils.e("ASLCenter", e);
            return;
        }
        save(KEY_USERS, item);
    }

    /**
     * @return 所有账号的 JSON 数组，没有时为 "[]"
     */
    public synchronized String getUserBeanCache() {
        return read(KEY_USERS).toString();
    }

    /**
     * @return 最近保存的账号，没有时为空账号（从不为 null）
     */
    public synchronized UserBean getLastUserBean() {
        UserBean bean = new UserBean();
        JSONObject item = last(KEY_USERS);
        // Fields missing from the stored item become "" or 0 through optString and optInt, which
        // matches the bean defaults.
        if (item != null) {
            bean.setUsername(item.optString("account"));
            bean.setPassword(item.optString("password"));
            bean.setType(item.optString("type"));
            bean.setSessionId(item.optString("sessionId"));
            bean.setId(item.optInt("id"));
        }
        return bean;
    }

    public synchronized void deleteUserBeanByAccount(String account) {
        // Removes every item whose account equals the argument; an unknown account rewrites the
        // list unchanged.
        delete(KEY_USERS, account);
    }

    /**
     * Stores only account and password, in the separate number-account list.
     */
    public synchronized void saveUserNumberBean(UserNumberBean bean) {
        JSONObject item = new JSONObject();
        try {
            item.put("account", bean.getUsername());
            item.put("password", bean.getPassword());
        } catch (JSONException e) {
            LogUtils.e("ASLCenter", e);
            return;
        }
        save(KEY_NUMBER_USERS, item);
    }

    public synchronized String getUserNumberBeanCache() {
        return read(KEY_NUMBER_USERS).toString();
    }

    /**
     * Never returns null: with no stored item, the bean keeps its empty-string defaults.
     */
    public synchronized UserNumberBean getLastUserNumberBean() {
        UserNumberBean bean = new UserNumberBean();
        JSONObject item = last(KEY_NUMBER_USERS);
        if (item != null) {
            bean.setUsername(item.optString("account"));
            bean.setPassword(item.optString("password"));
        }
        return bean;
    }

    public synchronized void deleteUserNumberBeanByAccount(String account) {
        delete(KEY_NUMBER_USERS, account);
    }

    /**
     * Parses a fresh copy on every call; a missing key parses "[]", and corrupt stored text is
     * logged and treated as empty, so the next save replaces it.
     */
    private JSONArray read(String key) {
        if (mPreferences == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(mPreferences.getString(key, "[]"));
        } catch (JSONException e) {
            LogUtils.e("ASLCenter", "broken account list " + key, e);
            return new JSONArray();
        }
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences already hold the new
     * value for the next read.
     */
    private void write(String key, JSONArray list) {
        if (mPreferences == null) {
            LogUtils.w("ASLCenter", "initASSDK not called, " + key + " not saved");
            return;
        }
        mPreferences.edit().putString(key, list.toString()).apply();
        // With debug on, the whole stored list is logged after each write.
        if (mDebug) {
            LogUtils.d("ASLCenter", key, list);
        }
    }

    /**
     * Example: list [a, b] and saving a new a gives [b, a], because without drops the old a and
     * put appends the new one last.
     */
    private void save(String key, JSONObject item) {
        JSONArray list = without(read(key), item.optString("account"));
        list.put(item);
        write(key, list);
    }

    private void delete(String key, String account) {
        write(key, without(read(key), account));
    }

    /**
     * Returns null for an empty list; optJSONObject also gives null if the last element is not an
     * object.
     */
    private JSONObject last(String key) {
        JSONArray list = read(key);
        return list.length() == 0 ? null : list.optJSONObject(list.length() - 1);
    }

    /**
     * Builds a new array that skips non-object elements and items whose account equals the given
     * one; a null account matches nothing, because equals(null) is false.
     */
    private static JSONArray without(JSONArray list, String account) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && !item.optString("account").equals(account)) {
                result.put(item);
            }
        }
        return result;
    }
}
