package com.gz.account.share.bean;

/**
 * 本地保存的数字账号
 */
public class UserNumberBean {
    private String Username = "";
    private String Password = "";

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
