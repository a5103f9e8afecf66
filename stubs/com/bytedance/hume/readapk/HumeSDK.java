package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the Hume SDK, which reads the ad channel that the Hume packer writes into the APK.
 * No APK here is packed that way, so the channel is {@link #channel} ("" = none); a check may set it
 * to play a packed APK.
 */
public class HumeSDK {

    public static volatile String channel = "";

    public static String getChannel(Context context) {
        return channel;
    }
}
