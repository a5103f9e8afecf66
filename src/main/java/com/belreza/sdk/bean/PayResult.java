/*
 * Three-string pay result that the channel fills through setters and TempSDK.onPayResult hands to
 * the game; it has no getters.
 */
package com.belreza.sdk.bean;

public class PayResult {
    private String productID;
    private String productName;
    private String extension;

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
