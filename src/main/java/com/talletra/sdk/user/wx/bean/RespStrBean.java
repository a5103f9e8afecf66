/*
 * Holds only msg, read-only here, with no setter or constructor.
 */
package com.talletra.sdk.user.wx.bean;

/**
 * 渠道后台返回的 data，失败时带提示信息 msg
 */
public class RespStrBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
