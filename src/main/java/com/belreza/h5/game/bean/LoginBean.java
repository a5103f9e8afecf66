package com.belreza.h5.game.bean;

/**
 * The login the game page receives as JSON in toGame(json); the field names are the page's keys.
 */
public class LoginBean {
    private int appId;
    private int uid;
    private int subId;
    private int channelId;
    private int cId;
    private String token;

    public LoginBean(int appId, int uid, int subId, int channelId, int cId, String token) {
        this.appId = appId;
        this.uid = uid;
        this.subId = subId;
        this.channelId = channelId;
        this.cId = cId;
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginBean{appId=" + appId + ", uid=" + uid + ", subId=" + subId + ", channelId=" + channelId
                + ", cId=" + cId + ", token='" + token + "'}";
    }
}
