package com.gz.account.share.bean;

/**
 * 本地保存的账号（account/password/type/sessionId/id）
 */
public class UserBean extends UserNumberBean {
    /** 账号类型，手机账号为 "phone" */
    private String Type = "";
    private String SessionId = "";
    private int Id;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
