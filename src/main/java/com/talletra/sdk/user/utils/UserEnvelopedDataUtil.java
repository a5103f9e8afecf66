/*
 * Builds the signed JSON body for a user request. Common parameters are merged into the caller's
 * map, then a random nonce, the keyword id, the session id when known, and a timestamp in seconds
 * are added. The whole map is signed and serialized.
 */
package com.talletra.sdk.user.utils;

import android.content.Context;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.utils.EnvelopedDataUtil;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.bean.ChannelUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：需要封装的json数据
 */
public class UserEnvelopedDataUtil extends EnvelopedDataUtil {


    /**
     * 合并公用请求参数并签名
     *
     * @param map    要传递的变化数据
     */

    public static String toEnveloped(Map<String, String> map, Context context) {
        // 公共数据
        Map<String, String> commData = commonData(context);
        // 变化数据
        map.putAll(commData);
        /*渠道参数*/
        map.put("nonceStr", SDKUtils.getRandomString(16)); // 随机字符串
        // The caller's map is changed in place. Common data has already overwritten caller keys
        // with the same name, and these channel fields overwrite both.
        map.put("keywordId", ChannelConstant.initParams.getAdCId());
        ChannelUser channelUser = ChannelUserCenter.getInstance().getChannelUser();
        if (channelUser != null) {
            String sid = channelUser.getSessionId();
            // sessionId is added only when a user exists and has a non-null id. Otherwise any
            // sessionId value already in the map is left as it was.
            if (sid != null) {
                map.put("sessionId", channelUser.getSessionId());
            }
        }
        /*渠道参数*/
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Signing comes after every field, including time, is in the map, so all of them are
        // covered. The signed map returned is what gets serialized.
        Map<String, String> sign = SDKDataUtils.signMapData(map);
        return new JSONObject(sign).toString();
    }

}
