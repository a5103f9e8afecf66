package com.belreza.sdk.adapter;

import android.app.Activity;

import com.belreza.sdk.ChannelSdk;
import com.belreza.sdk.bean.PayParams;

/**
 * Pay plug-in: hands the payment to the channel.
 */
public class TempPayAdapter {

    protected ChannelSdk channelSdk;

    public TempPayAdapter(Activity activity) {
    }

    public void pay(PayParams payParams) {
        channelSdk.pay(payParams);
    }
}
