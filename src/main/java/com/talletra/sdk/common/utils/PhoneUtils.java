/*
 * Reads device identity values from Android system services and build constants, each with a
 * fallback instead of null. getIMEI chooses between the telephony IMEI and
 * SDKDataUtils.getCustomIMEI by API level and permission. EnvelopedDataUtil.commonData collects
 * these values into its upload map.
 */
package com.talletra.sdk.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.talletra.sdk.common.constant.ChannelConstant;

/**
 * 用于获取手机硬件的信息
 */

public class PhoneUtils {

    /**
     * 获取真实IMEI或虚拟IMEI
     */
    public static String getIMEI(Context context) {
        //Q版本(10.0版本) 开始使用虚拟IMEI
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the custom value is returned without checking any permission.
            return SDKDataUtils.getCustomIMEI(context, ChannelConstant.CUSTOM_IMEI_KEY);
        }
        // On API 23 to 28 the permission is checked against SDKUtils.getApp() rather than the
        // passed context. Below API 23 the permission is granted at install, so the direct read is
        // taken.
        if (Build.VERSION.SDK_INT >= 23) {
            //有权限
            if (ContextCompat.checkSelfPermission(SDKUtils.getApp(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return getIMEIInOldVersion(context);
            } else {
                return SDKDataUtils.getCustomIMEI(context, ChannelConstant.CUSTOM_IMEI_KEY);
            }
        } else {
            return getIMEIInOldVersion(context);
        }
    }

    /**
     * 通过TelephonyManager获取IMEI
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private static String getIMEIInOldVersion(Context context) {
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyService) {
            return "";
        }
        String imei = "";
        try {
            imei = telephonyService.getDeviceId();
        } catch (Exception e) {
            LogUtils.e("获取IMEI失败:" + e);
        }
        // There are three outcomes: "" when the telephony service is missing, "0" when getDeviceId
        // throws or gives null or empty text, and otherwise the IMEI itself.
        return TextUtils.isEmpty(imei) ? "0" : imei;
    }


    /**
     * 返回 androidid
     */
    public static String getAndroidId(Context mContext) {
        // A null or empty ANDROID_ID becomes "", so callers never receive null.
        String androidid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        //获取不到时返回空字符串
        if (androidid == null || TextUtils.isEmpty(androidid)) {
            return "";
        }
        //当前androidid
        Log.d("phoneData", "Androidid是" + androidid);
        return androidid;
    }

    /**
     * 获取当前设备的品牌
     *
     * @param mContext
     * @return 获取不到时返回提示文字
     */
    public static String getManufacturer(Context mContext) {
        String brand = android.os.Build.BRAND;//获取当前设备品牌，如果为null则获取不到
        //如果当前设备无法获取到品牌则返回提示文字，不返回空值
        if (brand == null || TextUtils.isEmpty(brand)) {
            // Unlike getAndroidId, a missing brand yields fixed placeholder text rather than "",
            // so the manufacturer field is never empty.
            return "获取不到设备品牌";
        }
        //如果此时可以获取到对应数据则返回对应数据
        Log.d("phoneData", "设备品牌是" + brand);
        return brand;
    }

    /**
     * 获取当前系统的版本号
     *
     * @param mContext
     * @return
     */
    public static String getVersion(Context mContext) {
        String phoneSystemVersion = Build.VERSION.RELEASE;
        if (phoneSystemVersion == null || TextUtils.isEmpty(phoneSystemVersion)) {
            // Follows the same placeholder rule for the release string from Build.VERSION.RELEASE.
            return "获取不到当前设备系统版本号";
        }
        Log.d("phoneData", "设备系统版本号是" + phoneSystemVersion);
        return phoneSystemVersion;
    }

    /**
     * 获取Mac地址，获取不到时返回空字符串
     *
     * @param mContext
     * @return
     */
    public static String getMacAddress(Context mContext) {
        WifiManager wifiService = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiService) {
            return "";
        }
        String mac = "";
        try {
            // If getConnectionInfo returns null, the resulting NullPointerException is caught like
            // any other failure, leaving mac as "". A null address is also mapped to "".
            mac = wifiService.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            LogUtils.e("获取Mac失败:" + e);
        }
        return mac == null ? "" : mac;
    }


}
