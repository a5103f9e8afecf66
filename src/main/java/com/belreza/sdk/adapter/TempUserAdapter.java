/*
 * Base user plug-in that TempSDK creates by reflection with the launcher activity and hands back
 * through getUser. Each account call goes unchanged to the protected channelSdk field.
 * isSupportMethod answers from the list a subclass sets.
 */
package com.belreza.sdk.adapter;

import android.app.Activity;

import com.belreza.sdk.ChannelSdk;
import com.belreza.sdk.bean.UserExtraData;

import java.util.Arrays;

/**
 * User plug-in: hands the account calls to the channel.
 */
public class TempUserAdapter {

    protected ChannelSdk channelSdk;

    /**
     * Starts empty, so isSupportMethod is false for every name until setSupportedMethods runs.
     */
    private String[] supportedMethods = new String[0];

    public TempUserAdapter(Activity activity) {
    }

    protected void setSupportedMethods(String[] supportedMethods) {
        this.supportedMethods = supportedMethods;
    }

    /**
     * An exact, case-sensitive match against the array as currently set.
     */
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList(supportedMethods).contains(methodName);
    }

    public void login() {
        channelSdk.login();
    }

    public void logout() {
        channelSdk.logout();
    }

    public void exit() {
        channelSdk.exit();
    }

    public boolean submitExtraData(UserExtraData data) {
        return channelSdk.submitExtraData(data);
    }
}
