/*
 * Read-only view over a meta-data Bundle, built fresh by TempSDK.getSDKParams.
 */
package com.belreza.sdk.bean;

import android.os.Bundle;

/**
 * The middleware's settings, read from the app's meta-data.
 */
public class SDKParams {
    private final Bundle values;

    public SDKParams(Bundle values) {
        this.values = values;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // Any stored type comes back as text, e.g. integer meta-data 100 gives "100"; a missing
        // key gives null.
        return value == null ? null : value.toString();
    }
}
