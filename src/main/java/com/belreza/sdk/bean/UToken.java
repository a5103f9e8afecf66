package com.belreza.sdk.bean;

/**
 * The middleware sign-in's answer: its user id and token.
 */
public class UToken {
    private int uid;
    private String uToken;

    public UToken(int uid, String uToken) {
        this.uid = uid;
        this.uToken = uToken;
    }

    public int getUid() {
        return uid;
    }

    public String getuToken() {
        return uToken;
    }
}
