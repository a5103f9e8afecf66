package com.talletra.sdk.pay.utils;

import android.content.Context;

import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.user.utils.UserEnvelopedDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付页面需要的签名数据（toEnveloped 与用户中心相同）
 */
public class PayEnvelopedDataUtil extends UserEnvelopedDataUtil {

    /**
     * 页面传来的数据加上支付参数，键名即 ChannelPayParam 的字段名；空值不加
     */
    public static Map<String, String> setPayData(ChannelPayParam payParam, HashMap<String, String> map) {
        putValue(map, "uid", payParam.getUid());
        putValue(map, "account", payParam.getAccount());
        putValue(map, "sessionId", payParam.getSessionId());
        putValue(map, "productId", payParam.getProductId());
        putValue(map, "productName", payParam.getProductName());
        putValue(map, "productDesc", payParam.getProductDesc());
        putValue(map, "cpOrderNo", payParam.getCpOrderNo());
        putValue(map, "roleId", payParam.getRoleId());
        putValue(map, "roleName", payParam.getRoleName());
        putValue(map, "serverId", payParam.getServerId());
        putValue(map, "amount", String.valueOf(payParam.getAmount()));
        return map;
    }

    /**
     * 加入公共数据、nonceStr、time 后签名，返回 JSON 文本。
     * 结果放在 JS 的单引号字符串里，所以 ' 写成 \u0027（JS 还原后仍是合法 JSON）。
     */
    public static String toEnvelopedforPay(Map<String, String> map, Context context) {
        Map<String, String> sign = toEnvelopedForReg(map, context);
        return new JSONObject(sign).toString().replace("'", "\\u0027");
    }

    private static void putValue(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
