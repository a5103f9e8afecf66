/*
 * Static helpers for Android activities, with no state of their own. The lifecycle checks treat a
 * null activity, a finishing one or, from API 17, a destroyed one as unusable. The top activity
 * comes from SDKUtils' lifecycle tracker, and the activity list that gets finished comes from
 * SDKUtils too. The game's main activity is launched in place of the current one, using a class
 * name read from the manifest meta-data.
 */
package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talletra.sdk.common.constant.ChannelConstant;

import java.util.List;

/**
 * Activity工具类
 */
public class ActivityUtils {

    /**
     * 检查activity生命周期
     */
    public static boolean checkActivityLife(Activity activity) {
        /*---------------- Activity lifecycle check start ----------------*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the older branch can test
            // only for null and finishing; both branches log the same message and return false.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                Log.e(ChannelConstant.LOG_TAG, "初始化的activity 为空 或者 已经被销毁 或者关闭了");
                return false;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                Log.e(ChannelConstant.LOG_TAG, "初始化的activity 为空 或者 已经被销毁 或者关闭了");
                return false;
            }
        }
        /*---------------- Activity lifecycle check end ----------------*/
        return true;
    }

    // Check the activity status
    public static boolean isActivityAlive(Activity activity) {
        // Gives the same result as checkActivityLife without logging; && short-circuits, so
        // isDestroyed is never called on null or below API 17.
        return activity != null && !activity.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /*得到最顶部的activity*/
    public static Activity getTopActivity() {
        return SDKUtils.getActivityLifecycle().getTopActivity();
    }

    /**
     * 跳转到游戏主activity
     */
    public static void jumpGameActivity(Activity activity){
        try {
            int flags = PackageManager.GET_META_DATA;
            // GET_META_DATA is needed for appInfo.metaData to be filled; without it the bundle is
            // null and the fixed class name below is always used.
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), flags);
            Bundle metaData = appInfo.metaData;

            String gameActivity = "";
            // gameActivity stays empty when there is no meta-data, the key is absent or has no
            // string value, and the fixed class name below is used instead.
            if (metaData != null && metaData.containsKey("META_Game_LAUNCH_Activity")) {
                gameActivity = metaData.getString("META_Game_LAUNCH_Activity");
            }
            Class<?> cl;
            if (TextUtils.isEmpty(gameActivity)) {
                // Class.forName throws when the name does not resolve; the catch below swallows
                // it, so nothing starts and the current activity stays open.
                cl = Class.forName("{TEMP_Game_Activity}");
            } else {
                cl = Class.forName(gameActivity);
            }
            LogUtils.w("Game main Activity : " + cl.getSimpleName());
            Intent intent = new Intent(activity, cl);
            // The current activity is finished only after startActivity returns, so the game
            // activity takes its place rather than sitting above it.
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束所有活动
     */
    public static void finishAllActivities() {
        // Passes false, so every activity closes with its transition animation removed.
        finishAllActivities(false);
    }

    /**
     * 结束所有活动
     *
     * @param isStartKill 为false时去掉过渡动画
     */
    public static void finishAllActivities(boolean isStartKill) {
        // 关闭所有activity
        List<Activity> activities = SDKUtils.getActivityList();
        // Each activity is finished in list order; nothing is removed from the list here.
        for (Activity a : activities) {
            a.finish();
            if (!isStartKill) {
                // 过渡动画为空
                a.overridePendingTransition(0, 0);
            }
        }
    }
}
