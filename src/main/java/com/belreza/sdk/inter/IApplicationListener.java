package com.belreza.sdk.inter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.belreza.sdk.privacy.ZW2UserAgrementCallback;

/**
 * The channel's hooks into the Application and the agreement step, called by TempSDK.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void showUserAgrement(Activity activity, ZW2UserAgrementCallback callback, boolean isForce);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onProxyConfigurationChanged(Configuration newConfig);
}
