/*
 * A mutable bean for one payment: the player's uid, account and session, the product's id, name
 * and description, the game's order number, role and server, and the total amount. It has only
 * getters, setters and a toString that prints every field. All fields are Strings or an int, which
 * keeps the whole object serializable when it is put in an Intent.
 */
package com.talletra.sdk.pay.bean;

import java.io.Serializable;

/**
 * 一笔支付的参数（经 Intent 以 Serializable 传给支付页面和查单服务）
 */
public class ChannelPayParam implements Serializable {

    private String uid;
    private String account;
    private String sessionId;
    private String productId;
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String roleId;
    private String roleName;
    private String serverId;
    /**
     * 总金额 = 单价 × 数量
     */
    private int amount;

    public String getUid() {
        return uid;
    }

    /**
     * No setter here checks its input; nulls and empty strings are stored as given.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Stored with no check. As an int it stays 0 until set; for example, a unit price of 6 times 3
     * items is passed as 18.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Unset String fields print as null and an unset amount as 0.
        return "ChannelPayParam{uid=" + uid + ", account=" + account + ", sessionId=" + sessionId
                + ", productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
                + ", cpOrderNo=" + cpOrderNo + ", roleId=" + roleId + ", roleName=" + roleName
                + ", serverId=" + serverId + ", amount=" + amount + "}";
    }
}
