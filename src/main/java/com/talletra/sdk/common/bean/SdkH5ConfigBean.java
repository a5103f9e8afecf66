/*
 * Holds an H5 platform configuration as a plain serializable value. It carries an old and a new
 * version number plus two page addresses, filled either through the four-argument constructor or
 * through the setters. No method validates or compares the values, so whatever is set is returned
 * unchanged and printed by toString.
 */
package com.talletra.sdk.common.bean;

import java.io.Serializable;

/**
 * @Description h5平台配置
 */
public class SdkH5ConfigBean implements Serializable {
    private int oldVersion;  //旧版本号
    private int newVersion;  //新版本号

    private String updateURL;
    private String payWayURL; //支付方式选择页面地址

    /**
     * Leaves both version numbers at 0 and both addresses null until the setters are called.
     */
    public SdkH5ConfigBean() {
    }

    public SdkH5ConfigBean(int oldVersion, int newVersion, String updateURL, String payWayURL) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.updateURL = updateURL;
        this.payWayURL = payWayURL;
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public String getPayWayURL() {
        return payWayURL;
    }

    public void setPayWayURL(String payWayURL) {
        this.payWayURL = payWayURL;
    }

    @Override
    public String toString() {
        // Wraps the two addresses in single quotes but not the version numbers, so an unset
        // address prints as updateURL='null'.
        return "SdkH5ConfigBean{" +
                "oldVersion=" + oldVersion +
                ", newVersion=" + newVersion +
                ", updateURL='" + updateURL + '\'' +
                ", payWayURL='" + payWayURL + '\'' +
                '}';
    }


}
