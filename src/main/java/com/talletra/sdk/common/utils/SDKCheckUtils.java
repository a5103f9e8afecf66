/*
 * Checks that the host application's manifest declares what the SDK needs: the permissions in
 * ChannelConstant.PERMISSIONS and the activity names a caller supplies. A lazily created singleton
 * reads the activity list from the package manager once, at construction, into a static list.
 * checkActivitiesConfig compares against that cached list rather than querying again. Missing
 * entries are reported through a log line and a long toast, and both checks return false instead
 * of throwing.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.talletra.sdk.common.constant.ChannelConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检查发包检查
 *
 */
public class SDKCheckUtils {

    private static SDKCheckUtils instance = null;
    private static List<String> mActivityLists;

    /**
     * Double-checked creation; the first call triggers the manifest read, so SDKUtils.getApp()
     * must already return the application context.
     */
    public static SDKCheckUtils getInstance() {
        if (instance == null) {
            synchronized (SDKCheckUtils.class) {
                if (instance == null) {
                    instance = new SDKCheckUtils();
                }
            }
        }
        return instance;
    }

    private SDKCheckUtils() {
        getAllActivityNamesFromAndroidManifest();
    }

    /**
     * Fills the static list with fully qualified activity names. The list is created before the
     * loop, so if the package info carries no activities array, the resulting exception leaves it
     * empty and checkActivitiesConfig later reports failure.
     */
    private void getAllActivityNamesFromAndroidManifest() {
        Context context = SDKUtils.getApp();
        String pkg_name = context.getPackageName();
        PackageManager pkgManager = context.getPackageManager();

        ActivityInfo[] activities;
        try {
            activities = pkgManager.getPackageInfo(pkg_name, PackageManager.GET_ACTIVITIES).activities;
            if (mActivityLists == null) {
                mActivityLists = new ArrayList<>();
            } else {
                mActivityLists.clear();
            }
            for (ActivityInfo activity : activities) {
                mActivityLists.add(activity.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测SDK基本配置是否正确
     *
     * @param context
     * @return true成功，false检测失败
     */
    public boolean isSDKManifestOK(Context context) {
        if (context == null) {
            return false;
        }
        LogUtils.v("↓↓↓开始检查AndroidManifest.xml配置↓↓↓");
        boolean ret = true;
        try {
            String pkg_name = context.getPackageName();
            PackageManager pkgManager = context.getPackageManager();

            // requestedPermissions is null when the manifest requests none; Arrays.asList then
            // throws, and the catch below turns that into false.
            PackageInfo pkgInfo = pkgManager.getPackageInfo(pkg_name, PackageManager.GET_PERMISSIONS);
            String[] permissions = pkgInfo.requestedPermissions;

            //获取检测标准
            List<String> permissionLists = Arrays.asList(permissions);
            String[] permissionStandards = ChannelConstant.PERMISSIONS;

            //检查权限
            for (String s : permissionStandards) {
                if (!permissionLists.contains(s)) {
                    LogUtils.e("AndroidManifest.xml配置缺少" + s);
                    ToastUtils.showLongToast("AndroidManifest.xml配置缺少" + s);
                    ret = false;
                }
            }
            //检查应用配置
            ActivityInfo[] activities = pkgManager.getPackageInfo(pkg_name, PackageManager.GET_ACTIVITIES).activities;
            List<String> activityNames = new ArrayList<>();
            for (ActivityInfo actInfo : activities) {
                activityNames.add(actInfo.name);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        LogUtils.v("↑↑↑结束检查AndroidManifest.xml配置↑↑↑ 检查结果：" + ret);
        return ret;
    }

    /**
     * 检测业务配置的activity是否配置正确在清单文件中
     *
     * @param mContext       上下文
     * @param businessStandard 业务activity
     * @return true成功，false失败
     */
    public boolean checkActivitiesConfig(@NonNull Context mContext, @NonNull String[] businessStandard) {
        boolean ret = true;

        String pkg_name = mContext.getPackageName();
        PackageManager pkgManager = mContext.getPackageManager();

        try {
            //检查
            if (mActivityLists != null && mActivityLists.size() > 0) {
                // Stops at the first business activity not found in the cached list, so only that
                // one is logged and toasted. Names must match the fully qualified form stored from
                // ActivityInfo.name.
                for (String s : businessStandard) {
                    if (!mActivityLists.contains(s)) {
                        LogUtils.w("AndroidManifest.xml配置缺少:" + s);
                        ToastUtils.showLongToast("AndroidManifest.xml配置缺少:" + s);
                        ret = false;
                        break;
                    }
                }
            } else {
                // This is caught just below, printed, and reported as a failed check.
                throw new RuntimeException("从AndroidManifest.xml获取到的activity数量为0，请检查AndroidManifest.xml");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }
}
