package com.belreza.sdk.inter;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.talletra.sdk.common.interfaces.ILifeCycle;

/**
 * The launcher activity's lifecycle, handed on by TempSDK to the channel.
 */
public interface IActivityCallback extends ILifeCycle {
    void onCreate();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
