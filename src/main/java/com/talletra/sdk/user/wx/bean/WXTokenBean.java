/*
 * Token reply holder with read-only token fields; only time can be set from code here.
 */
package com.talletra.sdk.user.wx.bean;

/**
 * 微信 sns/oauth2/access_token（及 refresh_token）的返回，字段名即 JSON 键名
 */
public class WXTokenBean {

    /**
     * Primitive int, so it reads 0 until something fills it, the same value as a zero errcode.
     */
    private int errcode;
    private String access_token;
    private String refresh_token;
    private String openid;
    /**
     * 本地记录的获取时间（毫秒）
     */
    private long time;

    public int getErrcode() {
        return errcode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
