/*
 * Bridges the withdraw interface to the channel game center's WeChat authorization dialog, turning
 * channel result codes into the caller's numeric codes. A shared flag, reset at each request and
 * set by the dialog callback, makes sure at most one result per request reaches the caller.
 */
package com.belreza.sdk.mw;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.talletra.sdk.common.constant.ChannelCode;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.gamecenter.ChannelGameCenter;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.WithdrawBean;
import com.belreza.sdk.helper.WechatHelper;
import com.belreza.sdk.inter.IAuthorizationListener;
import com.belreza.sdk.inter.IWithdraw;
import com.belreza.sdk.inter.IWithdrawListener;

public class ChannelWithdraw implements IWithdraw {

    private Activity mActivity;

    public ChannelWithdraw(Activity activity){
        mActivity = activity;
    }

    @Override
    public void requestWXAuthorise(@NonNull final IAuthorizationListener authorizationListener) {
        LogUtils.w("ChannelWithdraw -> requestWXAuthorise", "申请微信授权");
        // Cleared here so that each new request can deliver one result, even if an earlier request
        // already reported.
        isReturnWXAuthorise = false;
        // A zero delay still posts the dialog onto the UI thread rather than showing it from the
        // calling thread.
        SDKUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelGameCenter.showWeChatAuthorizationDialog(new IWXAuthorizationListener() {
                    @Override
                    public void authorizationResult(int code, String jsonMsg) {
                        // Later callbacks for the same request are logged and dropped.
                        if (isReturnWXAuthorise) {
                            LogUtils.w("已经返回授权结果了");
                            return;
                        }
                        // Set before the switch, so a code other than FAIL or SUCCEED also uses up
                        // the single result without notifying the caller.
                        isReturnWXAuthorise = true;
                        switch (code) {
                            case ChannelCode.FAIL:
                                authorizationListener.authorizationResult(43, jsonMsg);
                                break;
                            case ChannelCode.SUCCEED:
                                LogUtils.w("code:" + code, "jsonMsg:" + jsonMsg);
                                // The current uid and the raw JSON go to checkWxInfo before the
                                // caller gets 42.
                                int uid = TempSDK.getInstance().getUid();
                                WechatHelper.getInstance().checkWxInfo(uid, jsonMsg);
                                authorizationListener.authorizationResult(42, jsonMsg);
                                break;
                        }
                    }
                });
            }
        },0);
    }

    @Override
    public void withdraw(WithdrawBean withdrawBean, @NonNull IWithdrawListener withdrawListener) {
    }

    @Override
    public boolean isSupportMethod(String channelMethod) {
        // Reports support for any method name, including null.
        return true;
    }

    /**
     * 是否返回授权结果了
     */
    private boolean isReturnWXAuthorise = false;

}
