/*
 * Payment adapter that points the inherited channelSdk field at the shared ChannelSdk singleton.
 */
package com.belreza.sdk.mw;

import android.app.Activity;

import com.belreza.sdk.adapter.TempPayAdapter;

public class ChannelPay extends TempPayAdapter {

    public ChannelPay(Activity activity) {
        super(activity);
        channelSdk = ChannelSdk.getInstance();
    }

}
