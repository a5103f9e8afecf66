/*
 * Connects a pay WebView page to native code for one host Activity. Each method posts its work
 * through ChannelPayCenter.runOnUiThread, because WebView.loadUrl and dialogs must run on the UI
 * thread. Results go back to the page through its functions getPramer, getOrderParamer and
 * getSign, carrying payment data or enveloped, signed strings. toPayActivity takes the server's
 * order reply, checks that the chosen pay way can be used, then opens PayWebViewActivity and
 * finishes the host. The only state is the host Activity and a loading dialog that is created on
 * first use, both shared by these UI-thread tasks.
 */
package com.talletra.sdk.pay.helper;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.utils.EnvelopedDataUtil;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.common.utils.ToastUtils;
import com.talletra.sdk.common.view.LoadingProgressDialog;
import com.talletra.sdk.pay.ChannelPayCenter;
import com.talletra.sdk.pay.activity.PayWebViewActivity;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.utils.PayEnvelopedDataUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 支付容器界面逻辑辅助类
 * </pre>
 */

public class PayContainerHelper {
    /**
     * Host Activity. It is the context for signing, the loading dialog and the intent, and it is
     * the Activity that toPayActivity finishes.
     */
    private Activity mActivity = null;
    /**
     * Created on the first show and set back to null after a dismiss.
     */
    private LoadingProgressDialog mLoadingProgressDialog = null;

    public PayContainerHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 支付方式
     */
    private final static int PAYWAY_WX = 1;// 微信支付
    /**
     * Values of the page's pay way field. callJS_getPayOrder reads it under the key payWay, and
     * toPayActivity reads it under payway.
     */
    private final static int PAYWAY_ZFB = 2;// 支付宝支付

    /**
     * 用字符串调用上层的JS
     *
     * @param params 向服务端发送的参数支付参数
     */
    public void callJS_getPayParams(final ChannelPayParam params, final WebView webView) {
        // Nothing is sent to the page when either argument is null.
        if (params == null || webView == null) {
            return;
        }
        ChannelPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The page gets the amount, the product name as subject, the account, and the
                    // game id from the SDK's init params.
                    JSONObject jo = new JSONObject();
                    jo.put("amount", params.getAmount());// 支付多少钱
                    jo.put("subject", params.getProductName());// 支付信息
                    jo.put("account", params.getAccount());// 用户id
                    jo.put("appId", ChannelConstant.initParams.getGameId());// 游戏ID,
                    LogUtils.i("传给支付参数给：" + jo.toString());
                    // The JSON text is passed as a quoted JS string argument (JSONObject.quote), so
                    // the page gets the same text, and the page must define getPramer.
                    webView.loadUrl("javascript:getPramer(" + JSONObject.quote(jo.toString()) + ");");// 调用js方法
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * (跳转支付方式页面,点击立即支付后)， 拼接参数调用上层的JS
     *
     * @param params 向上层页面返回的支付参数
     */
    public void callJS_getPayOrder(final ChannelPayParam payParams, final String params, final WebView webView) {
        if (payParams == null || webView == null) {
            return;
        }
        ChannelPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The page's JSON string becomes a map. setPayData merges it with the native
                    // pay param, and the result is enveloped for payment using the Activity; that
                    // enveloped string is what the page gets back.
                    HashMap<String, String> hashMap = EnvelopedDataUtil.toHashMap(params);
                    String signString = PayEnvelopedDataUtil.toEnvelopedforPay(PayEnvelopedDataUtil.setPayData(payParams, hashMap), mActivity);
                    // The pay channel is recorded only when ChannelPayCenter returns a result for
                    // this cpOrderNo. Pay way 1 gives "wechat" and 2 gives "zfb"; a missing key or
                    // any other number leaves the channel unchanged. QueryOrderService fetches the
                    // result for the same order when it reports success.
                    ChannelPayResult channelPayResult = ChannelPayCenter.getInstance().getChannelPayResult(payParams.getCpOrderNo());
                    if (channelPayResult != null) {
                        JSONObject jsonObject = new JSONObject(params);
                        if (jsonObject.has("payWay")) {
                            int payWay = jsonObject.getInt("payWay");
                            switch (payWay) {
                                case PAYWAY_WX:
                                    channelPayResult.setPayChannel("wechat");
                                    break;
                                case PAYWAY_ZFB:
                                    channelPayResult.setPayChannel("zfb");
                                    break;
                                default:
                            }
                        }
                    }
                    LogUtils.v("pay -> getPayParams=" + signString);
                    // Reached only if parsing and enveloping succeed. Any exception before this
                    // point is printed, and the page then gets no getOrderParamer call.
                    webView.loadUrl("javascript:getOrderParamer('" + signString + "');");// 调用js方法
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转到支付页面
     *
     * @param params 服务端返回的参数
     */
    public void toPayActivity(final String params) {
        ChannelPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(params);
                    // Defaults to -1, so a reply without payway skips the app check and goes
                    // straight to the web pay page.
                    int payWay = -1;
                    if (json.has("payway")) {
                        payWay = json.getInt("payway");
                    }
                    // For pay way 1, a failed app check shows only a toast and leaves the host
                    // open.
                    if (payWay == PAYWAY_WX && !SDKUtils.isWeixinAvailable(mActivity)) {
                        ToastUtils.showLongToast("未安装微信");
                        return;
                    }
                    // optString returns an empty string for absent keys, so both extras are
                    // non-null strings.
                    String refer = json.optString("refer");
                    String orderInfo = json.optString("orderInfo");
                    LogUtils.i("" + orderInfo);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PayWebViewActivity.class);
                    intent.putExtra("Referer", refer);
                    intent.putExtra("htmlString", orderInfo);
                    // The host is finished right after the start, so the pay page replaces it.
                    // Only a JSONException is caught in this runnable.
                    mActivity.startActivity(intent);
                    mActivity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用字符串调用上层的JS
     *
     * @param params 向服务端发送的参数 签名
     */
    public void callJS_getSign(final String params, final WebView webView) {

        if (webView == null) {
            return;
        }
        ChannelPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Follows the same path as the order call, but the page's map is signed by
                    // toEnveloped alone, without the pay param. Only the WebView is checked for
                    // null.
                    HashMap<String, String> paramsMap = EnvelopedDataUtil.toHashMap(params);
                    String signString = PayEnvelopedDataUtil.toEnveloped(paramsMap, mActivity);
                    webView.loadUrl("javascript:getSign('" + signString + "');");// 调用js方法
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showLoadingProgressDialog() {
        ChannelPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One dialog instance is reused across repeated shows until
                    // closeLoadingProgressDialog clears it.
                    if (mLoadingProgressDialog == null) {
                        mLoadingProgressDialog = new LoadingProgressDialog(mActivity);
                    }
                    mLoadingProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public void closeLoadingProgressDialog() {

        ChannelPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses only a dialog that is showing, then clears the field so the next
                    // show builds a new dialog. A dialog that was created but is not showing is
                    // kept.
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                        mLoadingProgressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


}
