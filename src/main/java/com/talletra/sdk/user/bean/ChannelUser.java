/*
 * Adds a tourist flag and a real-name status string to the login fields, and extends toString with
 * both.
 */
package com.talletra.sdk.user.bean;

/**
 * 当前登录的用户（由页面返回的用户信息解析而来）。uid 为 -1 表示没有用户。
 */
public class ChannelUser extends ChannelLoginBean {

    private boolean isTourists;
    /**
     * "0": 已实名或无需实名, "1": 需要实名
     */
    private String openRealName;

    public boolean isIsTourists() {
        return isTourists;
    }

    /**
     * The flag defaults to false when never set; its getter is named isIsTourists.
     */
    public void setIsTourists(boolean isTourists) {
        this.isTourists = isTourists;
    }

    public String getOpenRealName() {
        return openRealName;
    }

    public void setOpenRealName(String openRealName) {
        this.openRealName = openRealName;
    }

    @Override
    public String toString() {
        return "ChannelUser{" + super.toString() + ", isTourists=" + isTourists
                + ", openRealName=" + openRealName + "}";
    }
}
