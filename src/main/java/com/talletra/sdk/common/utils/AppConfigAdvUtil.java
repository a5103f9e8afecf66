/*
 * Sends app reports and reads feature switches from the backend through HttpManage; results arrive
 * in IHttpListener callbacks. addLoadEnterApp posts the enterApp envelope and only logs the
 * outcome. addLoad sends until one request succeeds: a preferences flag, true by default, is
 * checked first and set false on success. getFunctionSwitch posts the enterGameSwitch envelope. On
 * a code-0 reply it turns off report flags in ChannelConstant.initParams and stores six switch
 * strings under "sw_" keys through AppSPreferencesUtils.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.http.HttpManage;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.interfaces.IHttpListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 上报adv到后台
 */
public class AppConfigAdvUtil {

    /**
     * 进入app上报
     */
    public static void addLoadEnterApp(Context context) {
        // EnvelopedDataUtil.appConfigData builds the request map for the given action name;
        // getFunctionSwitch differs only in the action string and URL.
        Map<String, String> map = EnvelopedDataUtil.appConfigData(context, "enterApp");
        LogUtils.d("addLoadEnterApp", UrlManager.getEnterAppUrl(), map);
        HttpManage.getInstance().post(UrlManager.getEnterAppUrl(), map, new IHttpListener() {
            @Override
            public void succeed(String data) {
                Log.i(ChannelConstant.LOG_TAG, "addLoadEnterApp ---> 上报成功\n" + data);
            }

            @Override
            public void fail(String data) {
                Log.i(ChannelConstant.LOG_TAG, "addLoadEnterApp ---> 上报失败，\n" + data);
            }
        });
    }

    /**
     * APP汇报到后台，成功后不再重复上报
     */
    public static void addLoad(Context context) {
        // 判断是否已经上报过
        if (!AppSPreferencesUtils.getPreference(context).getBoolean(ChannelConstant.SP_FILE_WBCACHE_KEY_ADV_UP, true)){
            // The flag defaults to true, so a missing key means no report has succeeded yet; false
            // means an earlier request succeeded.
            LogUtils.v("addLoad", "已经上报过了");
            return;
        }
        String gameId = ChannelConstant.initParams.getGameId();
        String channelId = ChannelConstant.initParams.getChannelId();
        String imei = PhoneUtils.getIMEI(context);
        LogUtils.d("addLoad", "");
        HttpManage.getInstance().get("", null, new IHttpListener() {
            @Override
            public void succeed(String data) {
                // The flag is cleared only here; a failure leaves it true, so the next addLoad
                // call sends again.
                AppSPreferencesUtils.setBoolean(context, ChannelConstant.SP_FILE_WBCACHE_KEY_ADV_UP, false);
                LogUtils.i("addLoad", "上报成功" + data);
            }

            @Override
            public void fail(String data) {
                LogUtils.e("addLoad", "上报失败" + data);
            }
        });
    }

    /**
     * 获取功能开关
     */
    public static void getFunctionSwitch(Context context) {
        Map<String, String> map = EnvelopedDataUtil.appConfigData(context, "enterGameSwitch");
        LogUtils.d("getFunctionSwitchUrl", UrlManager.getFunctionSwitchUrl(), map);
        HttpManage.getInstance().post(UrlManager.getFunctionSwitchUrl(), map, new IHttpListener() {
            @Override
            public void succeed(String data) {
                LogUtils.i("getFunctionSwitchUrl ", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // This getInt and each later getString or getJSONObject throws JSONException
                    // when a key is missing or has the wrong type. The catch then skips every
                    // remaining step, so a partial reply changes neither initParams nor the stored
                    // switches.
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        return;
                    }

                    // A non-zero code returns before this point, so an error reply leaves all
                    // stored switches as they were.
                    JSONObject datas = jsonObject.getJSONObject("data");
                    LogUtils.i("switch:" + datas);

                    String confirm = datas.getString("confirm");
                    String customer = datas.getString("customer");
                    String community = datas.getString("community");
                    String close = datas.getString("close");
                    String quickGame = datas.getString("quickGame");
                    String loginRealName = datas.getString("loginRealName");

                    // 统计开关
                    JSONObject ad_upload = datas.getJSONObject("ad_upload");
                    String isReport_activate = ad_upload.getString("isReport_activate");
                    String isReport_reg = ad_upload.getString("isReport_reg");
                    String isReport_order = ad_upload.getString("isReport_order");


                    // Only "1" changes anything, and it disables the matching report; any other
                    // value keeps the current setting, so these calls never turn reporting back
                    // on.
                    if (isReport_activate.equals("1")) {
                        ChannelConstant.initParams.setReportActivate(false);
                    }

                    if (isReport_reg.equals("1")) {
                        ChannelConstant.initParams.setReportReg(false);
                    }

                    if (isReport_order.equals("1")) {
                        ChannelConstant.initParams.setReportOrder(false);
                    }

                    // Values are stored as received, and each setString commits on its own, so the
                    // six writes are separate commits.
                    AppSPreferencesUtils.setString(context, "sw_confirm", confirm);
                    AppSPreferencesUtils.setString(context, "sw_customer", customer);
                    AppSPreferencesUtils.setString(context, "sw_community", community);
                    AppSPreferencesUtils.setString(context, "sw_close", close);
                    AppSPreferencesUtils.setString(context, "sw_quickGame", quickGame);
                    AppSPreferencesUtils.setString(context, "sw_loginRealName", loginRealName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String data) {
                // Failure only logs; stored switches and initParams keep their previous values.
                LogUtils.e("getFunctionSwitch", "请求数据失败" + data);
            }
        });
    }
}
