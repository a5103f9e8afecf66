/*
 * Plain holder for a logged-in user's id, name, mobile, session and login method, read and written
 * through getters and setters; ChannelUser extends it.
 */
package com.talletra.sdk.user.bean;

/**
 * 登录结果：游戏的登录/切换账号回调收到的用户信息
 */
public class ChannelLoginBean {

    /**
     * Primitive int, so an unset uid reads as 0, not null.
     */
    private int uid;
    private String userName;
    private String mobile;
    private String sessionId;
    private String method;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        // Produces comma-separated key=value text; ChannelUser wraps it in its own braces.
        return "uid=" + uid + ", userName=" + userName + ", mobile=" + mobile
                + ", sessionId=" + sessionId + ", method=" + method;
    }
}
