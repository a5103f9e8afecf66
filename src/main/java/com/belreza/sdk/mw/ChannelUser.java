/*
 * User adapter whose constructor binds the shared ChannelSdk and runs its initSDK with TempSDK's
 * params, taking the returned names as its supported methods. login, logout, submitExtraData and
 * exit all delegate to that singleton.
 */
package com.belreza.sdk.mw;

import android.app.Activity;

import com.talletra.sdk.common.utils.LogUtils;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.adapter.TempUserAdapter;
import com.belreza.sdk.bean.UserExtraData;

public class ChannelUser extends TempUserAdapter {


    public ChannelUser(Activity activity) {
        super(activity);
        channelSdk = ChannelSdk.getInstance();
        // Building this adapter is what starts channel init, so TempSDK must already hold its
        // SDKParams; parseSDKParams reads them without a null check.
        setSupportedMethods(ChannelSdk.getInstance().initSDK(activity, TempSDK.getInstance().getSDKParams()));
    }

    @Override
    public void login() {
        LogUtils.d("channeluser login");
        ChannelSdk.getInstance().login();
    }

    @Override
    public void logout() {
        ChannelSdk.getInstance().logout();
    }
    @Override
    public boolean submitExtraData(UserExtraData data) {
        return ChannelSdk.getInstance().submitExtraData(data);
    }

    @Override
    public void exit() {
        ChannelSdk.getInstance().exit();
    }

}
