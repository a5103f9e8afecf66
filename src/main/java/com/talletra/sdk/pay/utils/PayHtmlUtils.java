package com.talletra.sdk.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.utils.HtmlUtils;

import java.io.File;

/**
 * 收银台页面：后台配置的 PayUrl，没有时用 dist 中的 html/payCenter.html
 */
public class PayHtmlUtils extends HtmlUtils {

    private static PayHtmlUtils instance;

    private PayHtmlUtils() {
    }

    public static PayHtmlUtils getInstance() {
        if (instance == null) {
            synchronized (PayHtmlUtils.class) {
                if (instance == null) {
                    instance = new PayHtmlUtils();
                }
            }
        }
        return instance;
    }

    @Override
    public String getH5Path(Activity activity, int vType, Intent intent, SharedPreferences sharedPreferences) {
        if (!TextUtils.isEmpty(ChannelUrlConstant.PayUrl)) {
            return ChannelUrlConstant.PayUrl;
        }
        return "file:///" + ChannelConstant.DIST_PATH + File.separator + ChannelConstant.DIST_NAME + File.separator
                + "html" + File.separator + ChannelUrlConstant.PAYCENTER;
    }
}
