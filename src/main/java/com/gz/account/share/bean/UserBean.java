/*
 * Extends the number-account bean with a type, a session id and a numeric id, which start as "" or
 * 0 rather than null.
 */
package com.gz.account.share.bean;

/**
 * 本地保存的账号（account/password/type/sessionId/id）
 */
public class UserBean extends UserNumberBean {
    /** 账号类型，手机账号为 "phone" */
    private String type = "";
    private String sessionId = "";
    /**
     * Zero when unset, or when the stored item has no id.
     */
    private int id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
