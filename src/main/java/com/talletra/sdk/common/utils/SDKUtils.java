/*
 * Holds the process Application and a live Activity list kept by lifecycle callbacks, plus small
 * helpers for package queries, random strings, toasts, screenshots and transition animations. init
 * must run with the Application before getApp, the permission helpers or the Activity list are
 * useful. A repeat call with the same app is ignored, and a different app moves the callbacks over
 * to it. The Activity list is ordered by the last creation, start or resume, so its end is the
 * top. UI posting goes through one main-looper Handler shared by toast and runOnUiThreadDelayed.
 */
package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.talletra.sdk.common.constant.ChannelConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SDK 基础工具：保存 Application、跟踪 Activity 栈、日志开关及常用方法
 */
public class SDKUtils {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static Application sApplication;
    /**
     * One shared callbacks object, whose list keeps its contents across a re-init.
     */
    private static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();

    /**
     * 初始化：保存 Application 并跟踪 Activity。调用时首个 Activity 可能已经创建，先把它加入列表。
     */
    public static void init(Application app) {
        if (app == null || sApplication == app) {
            return;
        }
        if (sApplication != null) {
            // Unregisters from the old Application, so the callbacks are not received twice.
            sApplication.unregisterActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
        }
        sApplication = app;
        // Seeds before registering, because Activities created before init never fire
        // onActivityCreated here and would otherwise be missing until their next start or resume.
        ACTIVITY_LIFECYCLE.seed(getRunningActivities());
        app.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
    }

    /**
     * @return Application，init 之前为 null
     */
    public static Application getApp() {
        return sApplication;
    }

    public static ActivityLifecycleImpl getActivityLifecycle() {
        return ACTIVITY_LIFECYCLE;
    }

    /**
     * @return 当前存活的 Activity（栈底在前），从不为 null
     */
    public static List<Activity> getActivityList() {
        // Returns the live copy-on-write list itself, so callers see later changes, and iterating
        // it never throws ConcurrentModificationException.
        return ACTIVITY_LIFECYCLE.mActivityList;
    }

    /**
     * 打开/关闭日志功能
     */
    public static void initLog(boolean logSwitch) {
        LogUtils.setLogSwitch(logSwitch);
    }

    /**
     * debug/release 日志输出切换
     */
    public static void controlLog(boolean isDebug) {
        LogUtils.setDebug(isDebug);
    }

    public static String getRandomString(int length) {
        // SecureRandom picks each character uniformly from the 62 letters and digits; length 0
        // gives "", and a negative length throws.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getVersion(Context context) {
        return PhoneUtils.getVersion(context);
    }

    public static String getAppName(Context context) {
        return getApplicationName(context);
    }

    public static String getApplicationName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty name.
            return "";
        }
    }

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // -1 marks a package that is not installed, or a null or empty package name.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // An empty string marks a package that is not installed, or a null or empty package name.
        return info == null ? "" : info.versionName;
    }

    /**
     * 字节转 KB，向上取整
     */
    public static int byteToKb(int bytes) {
        // Example: 1025 bytes gives 1.0009..., rounded up to 2; 0 gives 0, and -1 gives 0.
        return (int) Math.ceil(bytes / 1024.0);
    }

    public static void toast(final Context context, final String msg) {
        // Always posted, even from the main thread, so the toast appears after the current message
        // finishes.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * 在 activity.startActivity 之后调用：播放进入/退出动画
     */
    public static void startActivity(Activity activity) {
        // Animation ids are looked up by name in the Application's package; a missing resource
        // gives id 0, which means no animation.
        Context res = sApplication != null ? sApplication : activity;
        activity.overridePendingTransition(
                res.getResources().getIdentifier("channel_in", "anim", res.getPackageName()),
                res.getResources().getIdentifier("channel_out", "anim", res.getPackageName()));
    }

    /**
     * 截取当前界面（快速注册的账号密码）保存为图片
     */
    public static void screenshotsAndSave(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A window not yet measured has zero size, and Bitmap.createBitmap would throw on it, so
        // the method returns early.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            LogUtils.w("screenshotsAndSave", "view not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // Falls back to internal storage when external storage is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // IMG_PATH is appended directly to the directory path, which has no trailing slash, so any
        // separator must come from the constant.
        File file = new File(dir.getAbsolutePath() + ChannelConstant.IMG_PATH + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            toast(activity.getApplicationContext(), "账号密码截图已保存");
        } catch (Exception e) {
            LogUtils.e("screenshotsAndSave", e);
        } finally {
            // The bitmap is recycled on every path, so its pixel memory is freed right away.
            bitmap.recycle();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isWeixinAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        // A null or empty name returns null without asking PackageManager.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 反射读取 ActivityThread 中已创建的 Activity
     */
    private static List<Activity> getRunningActivities() {
        List<Activity> list = new LinkedList<>();
        try {
            // Reads hidden framework fields by reflection; any failure, such as a field renamed on
            // some Android version, is logged, and the Activities found so far are returned.
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            if (activities == null) {
                return list;
            }
            for (Object record : activities.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // Skips records with no Activity yet, or with one already finishing.
                if (activity != null && !activity.isFinishing()) {
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            LogUtils.w("SDKUtils", "read running activities failed", e.toString());
        }
        return list;
    }

    public static class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

        /**
         * Copy-on-write, so lifecycle callbacks on the main thread and readers on other threads
         * never conflict.
         */
        final List<Activity> mActivityList = new java.util.concurrent.CopyOnWriteArrayList<>();

        /**
         * Adds only Activities not already present, keeping the existing order.
         */
        void seed(List<Activity> activities) {
            for (Activity activity : activities) {
                if (!mActivityList.contains(activity)) {
                    mActivityList.add(activity);
                }
            }
        }

        /**
         * @return 栈顶 Activity，没有时为 null
         */
        public Activity getTopActivity() {
            int size = mActivityList.size();
            return size == 0 ? null : mActivityList.get(size - 1);
        }

        /**
         * Moves the Activity to the end, and does nothing if it is already on top: [A, B] followed
         * by resuming A gives [B, A].
         */
        private void setTop(Activity activity) {
            if (mActivityList.contains(activity)) {
                if (getTopActivity() == activity) {
                    return;
                }
                mActivityList.remove(activity);
            }
            mActivityList.add(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        /**
         * Pause and stop leave the order alone; only destroy removes an Activity.
         */
        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityList.remove(activity);
        }
    }
}
