/*
 * Forwards the Application's attach, create and configuration hooks to the TempSDK singleton, each
 * after super. onCreate passes this Application, which TempSDK stores before the channel's
 * onProxyCreate runs.
 */
package com.belreza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's Application (manifest android:name): hands its hooks to the middleware.
 */
public class TempApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TempSDK.getInstance().onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TempSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TempSDK.getInstance().onAppConfigurationChanged(newConfig);
    }
}
