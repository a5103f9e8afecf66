package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for the Kuaishou payload reader, which reads the ad channel that the Kuaishou packer
 * writes into the APK. No APK here is packed that way, so the channel is {@link #channel}
 * ("" = none); a check may set it to play a packed APK.
 */
public class TurboHelper {

    public static volatile String channel = "";

    public static String getChannel(Context context) {
        return channel;
    }
}
