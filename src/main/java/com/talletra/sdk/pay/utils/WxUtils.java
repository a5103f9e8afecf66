/*
 * Launches a WeChat mini program from a custom-scheme URL. parseUrl turns the query into a map,
 * and openMiniProgramPay appends the app label to path. It then passes appId, lcxId, path and type
 * as selection arguments to a content provider query, whose cursor is only closed, never read.
 */
package com.talletra.sdk.pay.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talletra.sdk.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信小程序支付
 */
public class WxUtils {

    /**
     * 拉起小程序（调用方自己关闭页面）
     *
     * @param url 例子:fgpay://launchMiniProgram?appId=YOUR_APP_ID&lcxId=YOUR_MINIPROGRAM_ID&path=download&type=0
     */
    public static void openMiniProgramPay(Activity activity, String url) {
        Map<String, String> maps = parseUrl(url);
        if (maps == null) {
            LogUtils.e("解析url失败");
            return;
        }
        String appId = maps.get("appId");
        String userName = maps.get("lcxId");
        // Any failure reading the app label, such as missing package info or label resource, is
        // caught and leaves gameName null, so path is sent unchanged.
        String gameName = null;
        try {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            gameName = activity.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("appName:" + gameName);
        String path = maps.get("path");
        if (!TextUtils.isEmpty(gameName)) {
            path += "&gameName=" + gameName;
        }
        String miniprogramType = maps.get("type");
        LogUtils.i("启动小程序支付：", "appId:" + appId, "userName:" + userName, "path:" + path, "miniprogramType:" + miniprogramType);
        // The values travel as positional selection arguments with no names, so this order is all
        // that ties each value to its meaning.
        String selection[] = {appId, userName, path, miniprogramType};
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), null, null, selection, null);
        if (cursor != null) {
            LogUtils.i("query 不为空");
            cursor.close();
        }
    }

    /**
     * "?" 之后的 key=value 参数；值只在第一个 "=" 处切开，所以 path 里的 "=" 会保留
     */
    static Map<String, String> parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e("NBSDK", "url 为空");
            return null;
        }
        // Without a '?', indexOf gives -1 and the whole string is parsed as the query.
        String query = url.substring(url.indexOf('?') + 1);
        Map<String, String> map = new HashMap<String, String>();
        // Parts without '=' are dropped, a repeated key keeps its last value, and values are not
        // URL-decoded. For example, "a=" maps a to an empty string.
        for (String param : query.split("&")) {
            if (param.contains("=")) {
                String[] valuesArr = param.split("=", 2);
                map.put(valuesArr[0], valuesArr[1]);
            }
        }
        if (map.isEmpty()) {
            Log.e("channel sdk ==>", "小程序参数为空");
            return null;
        }
        return map;
    }
}
