package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-identifier SDK's native loader, which no registry serves; there is
 * nothing to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
