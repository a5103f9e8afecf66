/*
 * Builds the parameter maps the SDK sends to its server. commonData gathers app, channel and
 * device fields from ChannelConstant.initParams, PhoneUtils and SDKUtils. toEnvelopedForReg and
 * appConfigData add a 16-character nonceStr and a time in seconds, then pass the map to
 * SDKDataUtils.signMapData. The JSON helpers turn reply text into flat string maps.
 * ChannelConstant.initParams must be set before any map-building method runs, since each reads it
 * directly.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talletra.sdk.common.constant.ChannelConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于整理数据需要上传的数据
 */
public abstract class EnvelopedDataUtil {

    /**
     * An empty object "{}" counts as not JSON even though it parses. Any text the JSONObject
     * constructor rejects, such as "[1]", also gives false. result must be non-null, because
     * equals is called on it first.
     */
    public static boolean isJson(String result) {
        if (result.equals("{}")) return false;
        try {
            new JSONObject(result);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static HashMap<String, String> toHashMap(String result) {
        HashMap<String, String> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            String value = null;

            // Integer values are stored through getInt and all others through getString, so
            // {"a":1,"b":"x"} becomes a="1", b="x". If a JSONException occurs, the keys copied
            // before it stay in the returned map, and an unparsable string gives an empty map.
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                if (jsonObject.get(key) instanceof Integer) {
                    value = jsonObject.getInt(key) + "";
                    data.put(key, value);
                } else {
                    value = jsonObject.getString(key);
                    data.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 在传入数据中加入随机数、公共数据和时间戳后签名
     *
     * @param data
     * @param mContext
     * @return
     */
    public static Map<String, String> toEnvelopedForReg(Map<String, String> data, Context mContext) {
        // Entries are written into the caller's map itself. commonData is added after nonceStr, so
        // a caller key with the same name as a common field is replaced. time is added last in
        // whole seconds, e.g. 1700000000123 ms gives "1700000000".
        data.put("nonceStr", SDKUtils.getRandomString(16));
        data.putAll(commonData(mContext));
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return SDKDataUtils.signMapData(data);
    }

    /**
     * 获取初始化配置所需的环境参数
     *
     * @param context
     * @param method
     * @return
     */
    public static Map<String, String> appConfigData(Context context, String method) {
        // commonData already holds appId, androidid, manufacturer and version, and the puts below
        // write the same values again under those keys. keywordId, method and adAppId are added
        // only here.
        Map<String, String> data = commonData(context);
        data.put("nonceStr", SDKUtils.getRandomString(16));//随机数
        data.put("keywordId", ChannelConstant.initParams.getAdCId());//adcid
        data.put("method", method);//接口协议
        data.put("androidid", PhoneUtils.getAndroidId(context));//用户标识码
        data.put("manufacturer", PhoneUtils.getManufacturer(context));//设备的品牌（厂商）
        data.put("version", SDKUtils.getVersion(context));//版本信息
        data.put("appId", ChannelConstant.initParams.getGameId());//游戏ID
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));//获取当前系统时间戳
        data.put("adAppId", getAdappid(context));//广告id
        return SDKDataUtils.signMapData(data);
    }

    /**
     * 获取公共基础数据
     *
     * @param context
     * @return
     */
    public static Map<String, String> commonData(Context context) {
        Map<String, String> data = new HashMap<>();
        data.put("appId", ChannelConstant.initParams.getGameId());//游戏id
        data.put("cpId", ChannelConstant.initParams.getCpId());//CP ID
        data.put("channelId", ChannelConstant.initParams.getChannelId());//渠道id
        data.put("imei", PhoneUtils.getIMEI(context));//IMEI
        data.put("mac", PhoneUtils.getMacAddress(context));//mac地址
        data.put("appName", SDKUtils.getAppName(context));//应用名
        data.put("appType", "1");//应用平台
        data.put("manufacturer", PhoneUtils.getManufacturer(context));//设备的品牌（厂商）
        data.put("version", SDKUtils.getVersion(context));//版本信息
        data.put("sdkVersion", ChannelConstant.initParams.getSdkVersionName());//sdk版本号
        data.put("oaid", ChannelConstant.initParams.getOaid());//设备oaid
        data.put("androidid", PhoneUtils.getAndroidId(context));//用户标识码
        LogUtils.d(" oaid ==== " + ChannelConstant.initParams.getOaid() + " android id = " + PhoneUtils.getAndroidId(context));
        return data;
    }

    /**
     * 从manifest中获取联盟渠道的adappid
     *
     * @param context
     * @return
     */
    private static String getAdappid(Context context) {
        // All three manifest values are read up front, and the first non-empty one wins in the
        // order read. When all are empty the result is "", so adAppId always gets a value.
        String kuaishouAppId = XmlTools.getXmlTagWithKey(context, ChannelConstant.KEY_KUAISHOU_APPID);
        String jlAppId = XmlTools.getXmlTagWithKey(context, ChannelConstant.KEY_JL_APPID);
        String txAppId = XmlTools.getXmlTagWithKey(context, ChannelConstant.KEY_AD_TX_ACTION_SET_ID);
        if (!TextUtils.isEmpty(kuaishouAppId)) {
            LogUtils.d("adAppid = " + kuaishouAppId);
            return kuaishouAppId;
        } else if (!TextUtils.isEmpty(jlAppId)) {
            LogUtils.d("adAppid = " + jlAppId);
            return jlAppId;
        } else if (!TextUtils.isEmpty(txAppId)) {
            LogUtils.d("adAppid = " + txAppId);
            return txAppId;
        }
        return "";
    }
}
