/*
 * User profile reply holder in which every field is read-only, with no setters.
 */
package com.talletra.sdk.user.wx.bean;

/**
 * 微信 sns/userinfo 的返回，字段名即 JSON 键名
 */
public class WXUserInfoBean {

    /**
     * Reads 0 until filled, the same value as a zero errcode.
     */
    private int errcode;
    private String openid;
    private String nickname;
    private String headimgurl;

    public int getErrcode() {
        return errcode;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
