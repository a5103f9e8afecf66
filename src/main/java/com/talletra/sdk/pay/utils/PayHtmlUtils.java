/*
 * Supplies the checkout page address through a lazily created singleton and decides which URLs the
 * pay WebView may open. getH5Path uses a configured PayUrl when present, otherwise a local file
 * URL inside the unpacked dist folder. isPayPage allows the given page's own site, plus https
 * pages on the fixed payment hosts.
 */
package com.talletra.sdk.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.utils.HtmlUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 收银台页面：后台配置的 PayUrl，没有时用 dist 中的 html/payCenter.html
 */
public class PayHtmlUtils extends HtmlUtils {

    private static PayHtmlUtils instance;

    /**
     * 支付方的网页：支付宝、财付通（微信）、银联
     */
    private static final String[] PAY_HOSTS = {"mclient.alipay.com", "wx.tenpay.com", "mcashier.95516.com"};

    private PayHtmlUtils() {
    }

    /**
     * The outer check skips locking once created; the inner one stops two first calls from both
     * constructing.
     */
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
        // TextUtils.isEmpty treats null and empty alike, so either one falls back to the local
        // page.
        if (!TextUtils.isEmpty(ChannelUrlConstant.PayUrl)) {
            return ChannelUrlConstant.PayUrl;
        }
        return "file:///" + ChannelConstant.DIST_PATH + File.separator + ChannelConstant.DIST_NAME + File.separator
                + "html" + File.separator + ChannelUrlConstant.PAYCENTER;
    }

    /**
     * 支付 WebView 只打开交给它的页面 payUrl 所在站点（scheme 与 host:port 相同）的页面和支付方的网页
     */
    public static boolean isPayPage(String url, String payUrl) {
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(payUrl) && TextUtils.equals(uri.getScheme(), Uri.parse(payUrl).getScheme())
                && TextUtils.equals(uri.getAuthority(), Uri.parse(payUrl).getAuthority())) {
            return true;
        }
        // The host must match one entry exactly and the scheme must be https, so subdomains and
        // plain http are refused.
        return "https".equals(uri.getScheme()) && Arrays.asList(PAY_HOSTS).contains(uri.getHost());
    }
}
