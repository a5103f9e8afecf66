package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Kuaishou ad-attribution SDK (TurboAgent), which no registry serves. It sends
 * nothing anywhere: every call is kept in {@link #EVENTS} so that a check can read what was reported.
 */
public class TurboAgent {

    /** Calls received, in order, e.g. "init:appId=1,appName=n,channel=c" or "onPay:1000.0". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TurboConfig config) {
        EVENTS.add("init:appId=" + config.getAppId() + ",appName=" + config.getAppName() + ",channel=" + config.getAppChannel());
    }

    public static void onAppActive() {
        EVENTS.add("onAppActive");
    }

    /** Answers the listener at once with an id made up for this process. */
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        EVENTS.add("registerOAIDListener");
        listener.OnOAIDValid(OaidHolder.OAID);
    }

    public static void onRegister() {
        EVENTS.add("onRegister");
    }

    public static void onPay(double amount) {
        EVENTS.add("onPay:" + amount);
    }

    public static void onPageResume(Activity activity) {
        EVENTS.add("onPageResume:" + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        EVENTS.add("onPagePause:" + activity.getClass().getSimpleName());
    }

    private static class OaidHolder {
        static final String OAID = UUID.randomUUID().toString();
    }
}
