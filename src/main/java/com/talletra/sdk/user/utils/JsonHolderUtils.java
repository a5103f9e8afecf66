/*
 * Converts JSON text into the user model. parseChannelLoginBean maps the channel server's login
 * reply into a flat JSON string with the field names that parseUser reads. parseUser then builds a
 * ChannelUser from such a string. Both methods return null when EnvelopedDataUtil.isJson rejects
 * the input or when parsing throws.
 */
package com.talletra.sdk.user.utils;

import com.talletra.sdk.common.utils.EnvelopedDataUtil;
import com.talletra.sdk.user.bean.ChannelUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：json转需要的数据类
 */
public class JsonHolderUtils {


    /**
     * 将json转ChannelUser类数据
     *
     */
    public static ChannelUser parseUser(String content) {
        if (EnvelopedDataUtil.isJson(content)) {
            ChannelUser info = new ChannelUser();
            JSONObject entity;
            try {
                entity = new JSONObject(content);
                // The opt getters never throw for missing fields: absent text becomes "", an
                // absent uid becomes 0, and an absent isTourists becomes false.
                info.setIsTourists(entity.optBoolean("isTourists"));
                info.setMethod(entity.optString("method"));
                info.setMobile(entity.optString("mobile"));
                info.setSessionId(entity.optString("sessionId"));
                info.setUid(entity.optInt("uid"));
                info.setUserName(entity.optString("userName"));
                info.setOpenRealName(entity.optString("openRealName"));
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 接收渠道后台返回参数解析
     *
     */
    public static String parseChannelLoginBean(String content) {
        if (EnvelopedDataUtil.isJson(content)) {
            try {
                JSONObject data = new JSONObject(content);
                // Unlike the opt calls, this throws when "data" is missing or is not an object,
                // which ends in the null return below.
                JSONObject dataObject = data.getJSONObject("data");
                JSONObject jo = new JSONObject();
                jo.put("userName", dataObject.optString("uname"));
                jo.put("uid", dataObject.optInt("id"));
                jo.put("mobile", dataObject.optString("mobile"));
                jo.put("sessionId", dataObject.optString("sessionId"));
                // Set to true for every login reply, whatever the server sent.
                jo.put("isTourists", true);
                // Inverts the server flag. See toOpenRealName.
                jo.put("openRealName", toOpenRealName(dataObject.optString("isRealName")));
                jo.put("method","");
                return jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * realName is never null here, because optString gives "" for a missing field. Example: "1"
     * becomes "0", while "0", "" or any other value becomes "1".
     */
    private static String toOpenRealName(String realName) {
        if (realName.equals("1"))
            return "0";
        return "1";
    }
}
