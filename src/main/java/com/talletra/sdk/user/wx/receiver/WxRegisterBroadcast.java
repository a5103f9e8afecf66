/*
 * Broadcast receiver that registers the stored app id with the held WeChat API object on each
 * broadcast it receives. It does nothing while the API object is null or the id is empty.
 */
package com.talletra.sdk.user.wx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信注册广播
 */
public class WxRegisterBroadcast extends BroadcastReceiver {
    private IWXAPI mWxApi;
    private String mWXAppID;
    public WxRegisterBroadcast(IWXAPI mWxApi, String appId) {
        this.mWxApi = mWxApi;
        this.mWXAppID = appId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mWxApi!=null && !TextUtils.isEmpty(mWXAppID)){
            mWxApi.registerApp(mWXAppID);
        }
    }
}
