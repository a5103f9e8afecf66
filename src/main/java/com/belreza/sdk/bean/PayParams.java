/*
 * Mutable holder that the game fills through setters and passes to TempGameCenter.orderAndPay,
 * which hands it unchanged to the pay plug-in. Fields left unset stay null or 0. Several fields
 * have a setter but no getter, so in this class toString is their only reader.
 */
package com.belreza.sdk.bean;

/**
 * What the game asks to pay for.
 */
public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int with no scaling applied here; whatever unit the caller sets is passed on unchanged.
     */
    private int price;
    /**
     * Set-only, like coinNum, serverName, roleLevel, payNotifyUrl, vip, extension and union;
     * toString is the only reader here.
     */
    private int ratio;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String payNotifyUrl;
    private String vip;
    /**
     * The order id, with both a getter and a setter, so a later step can read back what was set.
     */
    private String orderID;
    private String extension;
    private String union;
    /**
     * 0 when never set; no meaning is attached to any value in this class.
     */
    private int payWay;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    @Override
    public String toString() {
        // Prints every field; an unset string shows as 'null' in quotes, e.g. productId='null',
        // and an unset int as 0.
        return "PayParams{productId='" + productId + "', productName='" + productName
                + "', productDesc='" + productDesc + "', price=" + price + ", ratio=" + ratio
                + ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", serverId='" + serverId
                + "', serverName='" + serverName + "', roleId='" + roleId + "', roleName='" + roleName
                + "', roleLevel=" + roleLevel + ", payNotifyUrl='" + payNotifyUrl + "', vip='" + vip
                + "', orderID='" + orderID + "', extension='" + extension + "', union='" + union
                + "', payWay=" + payWay + "}";
    }
}
