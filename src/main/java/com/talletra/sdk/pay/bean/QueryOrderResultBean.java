/*
 * Holds an order query result: status, amount, product id and name. It has no setters, so its
 * fields can only be filled reflectively.
 */
package com.talletra.sdk.pay.bean;

/**
 * Pay/checkCpOrderNo 返回的 data：status 1 已支付，2 已上报，3 不处理，其他继续查询
 */
public class QueryOrderResultBean {

    /**
     * A missing status stays 0, which falls in the keep-querying group.
     */
    private int status;
    private int amount;
    private String productId;
    private String productName;

    public int getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public String toString() {
        return "QueryOrderResultBean{status=" + status + ", amount=" + amount
                + ", productId=" + productId + ", productName=" + productName + "}";
    }
}
