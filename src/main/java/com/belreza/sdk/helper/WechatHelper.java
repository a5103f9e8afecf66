package com.belreza.sdk.helper;

import com.talletra.sdk.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the WeChat account the channel bound to a user.
 */
public class WechatHelper {

    private static WechatHelper instance;

    public static synchronized WechatHelper getInstance() {
        if (instance == null) {
            instance = new WechatHelper();
        }
        return instance;
    }

    /**
     * @param json the bind result: openid, nickname, headimgurl, channelId
     */
    public void checkWxInfo(int uid, String json) {
        try {
            JSONObject info = new JSONObject(json);
            LogUtils.i("checkWxInfo", "uid:" + uid, "openid:" + info.optString("openid"),
                    "nickname:" + info.optString("nickname"), "channelId:" + info.optString("channelId"));
        } catch (JSONException e) {
            LogUtils.e("checkWxInfo", "uid:" + uid, "bad wx info:" + json);
        }
    }
}
