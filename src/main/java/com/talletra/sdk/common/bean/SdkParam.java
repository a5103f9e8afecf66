/*
 * Collects the SDK's startup parameters in one mutable object. The constructor reads each
 * configurable value from app metadata through SDKDataUtils.getMetaData, pairing every lookup with
 * a literal fallback, and turns three open-status entries into booleans. Construction also changes
 * shared state: it copies the online flag from ChannelConstant.appData into the static
 * ChannelConstant.isOnline, so the last SdkParam built decides that flag for all code. After
 * construction, callers adjust fields such as oaid, orientation and the readiness flag through the
 * setters and read them back through the getters.
 */
package com.talletra.sdk.common.bean;

import android.content.Context;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.utils.AdcIdUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;

/**
 * @Description sdk必备参数
 */
public class SdkParam {
    private String gameId;
    private String appKey;
    private String cpId;
    /**
     * Filled by a field initializer, which runs before the constructor body, so the channel id is
     * looked up even though the constructor never assigns it; the fallback passed is "0".
     */
    private String channelId = SDKDataUtils.getMetaData(ChannelConstant.LOGIN_CHANNEL_PREFIX,"0"); //分包id
    private String baseUrl;
    private boolean isDebug;
    private String adCId; //关键词id
    private String sdkVersionName;
    private int orientation = 0;
    /**
     * Starts false and the constructor sets it false again; only setSdkParamsIsOK can turn it
     * true, so readers see false until some caller marks the parameters ready.
     */
    private boolean sdkParamsIsOK = false;
    private String oaid = "";

    /**
     * 天象key
     */
    private String adTxKey;
    /**
     * 是否开启天象广告
     */
    private boolean isOpenAdTx;
    /**
     * 是否上报激活，注册，充值接口
     */
    private boolean isReportActivate = true;
    /**
     * The three report flags are not read from metadata; they stay true unless a caller turns them
     * off through their setters.
     */
    private boolean isReportReg = true;
    private boolean isReportOrder = true;

    /**
     * 天象action
     */
    private String adTxAction;

    /**
     * JL appid
     */
    private String jlAppid;
    private String jlChannel;
    /**
     * 是否开启JL
     */
    private boolean isOpenJl;

    /**
     * 是否开启快手广告
     */
    private boolean isOpenKuaishou;

    /**
     * 快手Appid
     */
    private String kuaishouAppid;
    /**
     * 快手AppName
     */
    private String kuaishouAppname;




    /**
     * The context is used only to obtain the ad keyword id; everything else comes from
     * SDKDataUtils and ChannelConstant.appData, so both must be ready before this constructor is
     * called.
     */
    public SdkParam(Context context) {
        this.adCId = AdcIdUtils.getAdcId(context);
        this.gameId = SDKDataUtils.getMetaData(ChannelConstant.KEY_GAMEID,"1");
        this.appKey = SDKDataUtils.getMetaData(ChannelConstant.KEY_APPKEY,"test");
        this.baseUrl = SDKDataUtils.getMetaData(ChannelConstant.KEY_BASEURL,null);
        this.adTxKey = SDKDataUtils.getMetaData(ChannelConstant.KEY_AD_TX_KEY,"YOUR_AD_TX_KEY");
        this.adTxAction = SDKDataUtils.getMetaData(ChannelConstant.KEY_AD_TX_ACTION_SET_ID,"YOUR_AD_TX_ACTION_SET_ID");
        // a status of "0" means enabled
        if(SDKDataUtils.getMetaData(ChannelConstant.KEY_AD_TX_OPEN_STATUS,"1").equals("0")){
            this.isOpenAdTx = true;
        }else{
            this.isOpenAdTx = false;
        }
        this.jlAppid = SDKDataUtils.getMetaData(ChannelConstant.KEY_JL_APPID,"");
        this.jlChannel = SDKDataUtils.getMetaData(ChannelConstant.KEY_JL_CHANNEL,"");
        // Same exact-"0" test as for the Tx flag, applied here to the JL open status.
        if(SDKDataUtils.getMetaData(ChannelConstant.KEY_JL_OPEN_STATUS,"1").equals("0")){
            this.isOpenJl = true;
        }else{
            this.isOpenJl = false;
        }
        this.kuaishouAppid = SDKDataUtils.getMetaData(ChannelConstant.KEY_KUAISHOU_APPID,"");
        this.kuaishouAppname = SDKDataUtils.getMetaData(ChannelConstant.KEY_KUAISHOU_APPNAME,"");
        // Same exact-"0" test again, this time deciding whether the Kuaishou integration is on.
        if(SDKDataUtils.getMetaData(ChannelConstant.KEY_KUAISHOU_OPEN_STATUS,"1").equals("0")){
            this.isOpenKuaishou = true;
        }else{
            this.isOpenKuaishou = false;
        }
        LogUtils.d("kuaishou appid11 = "+kuaishouAppid+" kuaishou appname = "+kuaishouAppname);
        this.cpId = SDKDataUtils.getMetaData(ChannelConstant.KEY_CPID,"2");

        this.sdkVersionName = SDKDataUtils.getMetaData(ChannelConstant.KEY_SDK_VERSIONNAME,"1.1.0");
        this.sdkParamsIsOK = false;

        // Writes shared static state rather than a field of this object: each new SdkParam
        // overwrites ChannelConstant.isOnline, with true passed as the default when reading
        // appData.
        ChannelConstant.isOnline = ChannelConstant.appData.getBoolean(ChannelConstant.KEY_ONLINE, true);
        // Debug mode comes from the same appData source, with false passed as the default, rather
        // than from getMetaData.
        this.isDebug = ChannelConstant.appData.getBoolean(ChannelConstant.KEY_DDEBUG, false);
        LogUtils.w("SdkParam","channelId(分包id):"+channelId,"adCId(关键词id:)"+adCId);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getChannelId() {
        // Every read of the channel id writes a warning-level log line, so frequent callers add
        // log output.
        LogUtils.w("getChannelId",channelId);
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAdCId() {
        return adCId;
    }

    public void setAdCId(String adCId) {
        this.adCId = adCId;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isSdkParamsIsOK() {
        return sdkParamsIsOK;
    }

    public void setSdkParamsIsOK(boolean sdkParamsIsOK) {
        this.sdkParamsIsOK = sdkParamsIsOK;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAdTxKey() {
        return adTxKey;
    }

    public boolean isOpenAdTx() {
        return isOpenAdTx;
    }

    public void setOpenAdTx(boolean openAdTx) {
        isOpenAdTx = openAdTx;
    }

    public String getJlAppid() {
        return jlAppid;
    }

    public void setJlAppid(String jlAppid) {
        this.jlAppid = jlAppid;
    }

    public boolean isOpenJl() {
        return isOpenJl;
    }

    public void setOpenJl(boolean openJl) {
        isOpenJl = openJl;
    }

    public String getJlChannel() {
        return jlChannel;
    }

    public void setJlChannel(String jlChannel) {
        this.jlChannel = jlChannel;
    }

    public void setAdTxKey(String adTxKey) {
        this.adTxKey = adTxKey;
    }

    public String getAdTxAction() {
        return adTxAction;
    }

    public void setAdTxAction(String adTxAction) {
        this.adTxAction = adTxAction;
    }

    public boolean isOpenKuaishou() {
        return isOpenKuaishou;
    }

    public void setOpenKuaishou(boolean openKuaishou) {
        isOpenKuaishou = openKuaishou;
    }

    public String getKuaishouAppid() {
        return kuaishouAppid;
    }

    public String getKuaishouAppname() {
        return kuaishouAppname;
    }

    public void setKuaishouAppid(String kuaishouAppid) {
        this.kuaishouAppid = kuaishouAppid;
    }

    public void setKuaishouAppname(String kuaishouAppname) {
        this.kuaishouAppname = kuaishouAppname;
    }

    public boolean isReportActivate() {
        return isReportActivate;
    }

    public void setReportActivate(boolean reportActivate) {
        isReportActivate = reportActivate;
    }

    public boolean isReportReg() {
        return isReportReg;
    }

    public void setReportReg(boolean reportReg) {
        isReportReg = reportReg;
    }

    public boolean isReportOrder() {
        return isReportOrder;
    }

    public void setReportOrder(boolean reportOrder) {
        isReportOrder = reportOrder;
    }

    @Override
    public String toString() {
        // Prints only the core identifiers, oaid and the Kuaishou values; the Tx and JL settings
        // and the report flags do not appear in the output.
        return "SdkParam{" +
                "gameId='" + gameId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", cpId='" + cpId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", isDebug=" + isDebug +
                ", adCId='" + adCId + '\'' +
                ", sdkVersionName='" + sdkVersionName + '\'' +
                ", orientation=" + orientation +
                ", sdkParamsIsOK=" + sdkParamsIsOK +
                ", oaid=" + oaid +
                ", kauishouappid=" + kuaishouAppid +
                ", kuaishouAppname=" + kuaishouAppname +
                '}';
    }
}
