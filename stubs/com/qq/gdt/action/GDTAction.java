package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent GDT user-action SDK, which no registry serves. It sends nothing
 * anywhere: every call (also those of {@link ActionUtils}) is kept in {@link #EVENTS} so that a
 * check can read what was reported.
 */
public class GDTAction {

    /** Calls received, in order, e.g. "init:actionSetId=a,channel=c" or "logAction:START_APP". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String actionSetId, String secretKey, String channel) {
        EVENTS.add("init:actionSetId=" + actionSetId + ",channel=" + channel);
    }

    public static void logAction(String actionType) {
        EVENTS.add("logAction:" + actionType);
    }
}
