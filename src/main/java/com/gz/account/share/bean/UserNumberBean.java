/*
 * Plain holder of a username and password; a fresh bean reads "" rather than null.
 */
package com.gz.account.share.bean;

/**
 * 本地保存的数字账号
 */
public class UserNumberBean {
    private String username = "";
    private String password = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
