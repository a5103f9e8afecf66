/*
 * Application-level hooks for the channel. On proxy creation it hands the application to the
 * channel game center and logs the resulting app data. On Android versions above O_MR1 it then
 * initializes the OAID library, unless the OAID_NOT_INIT meta-data is set. The user-agreement
 * dialog and permission results go to the AgreementManager singleton, whose answers are relayed to
 * the caller's callback. The attach-context and configuration hooks do nothing.
 */
package com.belreza.sdk.mw;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.gamecenter.ChannelGameCenter;
import com.talletra.sdk.user.privacy.AgreementManager;
import com.talletra.sdk.user.privacy.ZwAgrementCallback;
import com.talletra.sdk.user.privacy.SDKTools;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.inter.IApplicationListener;
import com.belreza.sdk.privacy.ZW2UserAgrementCallback;
import com.talletra.sdk.common.utils.LogUtils;

public class ChannelProxyApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        // ChannelConstant.appData is logged right after this call and shows " null" when it is
        // still unset.
        ChannelGameCenter.appData(TempSDK.getInstance().getApplication());
        LogUtils.w("channel sdk data", ChannelConstant.appData != null ? ChannelConstant.appData : " null");
        // Any exception from the version check, the meta-data lookup or the library init is
        // swallowed, so a failure here does not stop proxy creation.
        try {
            // oaid library init, skipped when OAID_NOT_INIT meta-data is set
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && TextUtils.isEmpty(SDKTools.getMetaData(TempSDK.getInstance().getApplication(), "OAID_NOT_INIT"))) {
                JLibrary.InitEntry(TempSDK.getInstance().getApplication());
                Log.d("MergeSDK", "获取oaid 1");

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void showUserAgrement(Activity activity, final ZW2UserAgrementCallback zw2UserAgrementCallback, boolean isForce) {
        LogUtils.d("showUserAgrement ChannelProxyApplication");
        // Each answer is forwarded only when the caller supplied a callback; with a null callback
        // the user's choice is dropped without notice.
        AgreementManager.getInstance().showAgreement(activity, new ZwAgrementCallback() {
            @Override
            public void onAgree() {
                if (zw2UserAgrementCallback != null) {
                    zw2UserAgrementCallback.onAgree();
                    LogUtils.d("showUserAgrement onAgree1111");
                }
            }

            @Override
            public void onDisAgree() {
                if (zw2UserAgrementCallback != null)
                    zw2UserAgrementCallback.onDisAgree();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.d("showUserAgrement onRequestPermissionsResult");
        AgreementManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
