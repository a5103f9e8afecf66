/*
 * Abstract contract for a channel adapter: SDK start-up and parameter parsing, listener setup,
 * login, pay, logout, exit and role-data submission. TempUserAdapter and TempPayAdapter forward
 * the game's calls to it through their protected channelSdk field.
 */
package com.belreza.sdk;

import android.app.Activity;

import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.bean.UserExtraData;

/**
 * Base of a channel's adapter: what the user and pay plug-ins hand on to.
 */
public abstract class ChannelSdk {

    /**
     * Ordered: callers compare ordinals.
     */
    public enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    /**
     * Null until a subclass assigns it; nothing in this class sets it.
     */
    protected SDKState state;

    public abstract String getOrderExtension();

    public abstract String[] initSDK(Activity activity, SDKParams sdkParams);

    public abstract void parseSDKParams(SDKParams sdkParams);

    protected abstract void initSdk(Activity activity);

    public abstract void setAllSdkListenser();

    public abstract void login();

    public abstract void pay(PayParams payParams);

    public abstract void logout();

    public abstract void exit();

    public abstract boolean submitExtraData(UserExtraData data);
}
