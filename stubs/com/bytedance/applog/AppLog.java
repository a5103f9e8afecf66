package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Ocean Engine (Bytedance) AppLog ad-attribution SDK, which no registry serves.
 * It sends nothing anywhere: every call is kept in {@link #EVENTS} (also those of
 * {@link com.bytedance.applog.game.GameReportHelper}) so that a check can read what was reported.
 */
public class AppLog {

    /** Calls received, in order, e.g. "init:appId=1,channel=c" or "onEventRegister:u1,true". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        EVENTS.add("init:appId=" + config.getAppId() + ",channel=" + config.getChannel());
        if (config.getLogger() != null) {
            config.getLogger().log("AppLog stand-in initialised", null);
        }
    }

    public static void onResume(Activity activity) {
        EVENTS.add("onResume:" + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        EVENTS.add("onPause:" + activity.getClass().getSimpleName());
    }
}
