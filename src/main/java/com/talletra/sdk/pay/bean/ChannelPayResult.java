/*
 * The outcome of a payment for the game: pay channel, product type, name and id, quantity bought
 * and amount. Product type, name and id have setters only. Gson reads fields directly, so they are
 * still serialized.
 */
package com.talletra.sdk.pay.bean;

/**
 * 支付结果（以 Gson 序列化后交给游戏）
 */
public class ChannelPayResult {

    /**
     * "wechat" 或 "zfb"
     */
    private String payChannel;
    private String productType;
    private String productName;
    private String productId;
    /**
     * Quantity and amount stay 0 when never set.
     */
    private int buyNum;
    private int amount;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
