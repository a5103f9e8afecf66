/*
 * Process-wide singleton that ties the app, the channel and the game together. Application hooks
 * and permission results go to a ChannelProxyApplication created with the singleton. init shows
 * its agreement and, once it is accepted, builds each plug-in by reflection on the main thread.
 * TempGameCenter then reaches the plug-ins through the getters. Channel results come back through
 * the on…Result methods and reach the game's listener on the main looper. A login result first
 * goes through a blocking sign-in on a worker thread that stores the UToken.
 */
package com.belreza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.belreza.sdk.adapter.TempPayAdapter;
import com.belreza.sdk.adapter.TempUserAdapter;
import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.inter.IActivityCallback;
import com.belreza.sdk.inter.IAnalytics;
import com.belreza.sdk.inter.IApplicationListener;
import com.belreza.sdk.inter.IIdentify;
import com.belreza.sdk.inter.IWithdraw;
import com.belreza.sdk.inter.Ipermission;
import com.belreza.sdk.mw.ChannelProxyApplication;
import com.belreza.sdk.privacy.ZW2UserAgrementCallback;
import com.belreza.sdk.utils.DevelopInfoUtils;
import com.gz.utils.http.OkHttpUtils;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.user.privacy.SDKTools;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * The middleware. It holds the app, the channel's application listener and plug-ins (com.belreza.sdk.mw,
 * created by name after the user agreement), hands the launcher's lifecycle to the channel's activity
 * callback, and passes the channel's results to the game's TempSDKListener on the main thread.
 * Settings (meta-data): MW_AUTH_URL (sign-in), MW_SUB_ID, plus DevelopInfoUtils' MW_APP_ID and MW_CHANNEL_ID.
 */
public class TempSDK {

    /**
     * Joined with a short name to form the class to load, e.g. "ChannelUser" becomes
     * com.belreza.sdk.mw.ChannelUser.
     */
    private static final String PLUGIN_PACKAGE = "com.belreza.sdk.mw.";

    private static TempSDK instance;

    /**
     * Created together with the singleton, so it already exists when the Application's
     * attachBaseContext hook forwards here.
     */
    private final IApplicationListener applicationListener = new ChannelProxyApplication();
    /**
     * Null until onAppCreate; getSDKParams, getSubId, getLogicChannel and onLoginResult all read
     * it and need it set.
     */
    private Application application;
    /**
     * Read only when a posted runnable runs on the main thread; while it is null, results are
     * dropped, not queued.
     */
    private TempSDKListener listener;
    /**
     * Null until the channel calls setActivityCallback; until then every lifecycle forward below
     * is a no-op.
     */
    private IActivityCallback activityCallback;
    /**
     * Written only on the main thread after a successful sign-in; getUid reports 0 before that.
     */
    private UToken uToken;

    /**
     * These six stay null until initPlugins runs, and any plug-in whose reflective creation fails
     * stays null afterwards.
     */
    private TempUserAdapter user;
    private TempPayAdapter pay;
    private IAnalytics analytics;
    private IIdentify identify;
    private IWithdraw withdraw;
    private Ipermission permission;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TempSDK getInstance() {
        if (instance == null) {
            instance = new TempSDK();
        }
        return instance;
    }

    private TempSDK() {
    }

    /* ---------------- Application ---------------- */

    public void onAppAttachBaseContext(Context base) {
        applicationListener.onProxyAttachBaseContext(base);
    }

    /**
     * The app is stored first: the channel's onProxyCreate reads it.
     */
    public void onAppCreate(Application app) {
        application = app;
        applicationListener.onProxyCreate();
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        applicationListener.onProxyConfigurationChanged(newConfig);
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        // Builds a new wrapper over the current meta-data bundle on every call; nothing is cached.
        return new SDKParams(SDKDataUtils.getMetaData(application));
    }

    /* ---------------- start ---------------- */

    /**
     * The user agreement first; once agreed the plug-ins are created, after the channel's configuration
     * read that onProxyCreate posted. Disagreeing ends the app.
     */
    public void init(final Activity activity) {
        // isForce is passed as false. The agree path hops to the main thread whatever thread the
        // callback arrives on, so the plug-ins are always built there.
        applicationListener.showUserAgrement(activity, new ZW2UserAgrementCallback() {
            @Override
            public void onAgree() {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initPlugins(activity);
                    }
                });
            }

            @Override
            public void onDisAgree() {
                LogUtils.w("user agreement refused, ending the app");
                // finish then kill: nothing after killProcess runs, so no result reaches the
                // game's listener on refusal.
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        }, false);
    }

    /**
     * The user plug-in comes first: its constructor starts the channel's init.
     */
    private void initPlugins(Activity activity) {
        user = (TempUserAdapter) newPlugin("ChannelUser", activity);
        // Each plug-in is created independently, so a failed one leaves only its own field null. A
        // loaded class of the wrong type throws ClassCastException here, which is not caught, and
        // the plug-ins after it stay null.
        pay = (TempPayAdapter) newPlugin("ChannelPay", activity);
        analytics = (IAnalytics) newPlugin("ChannelAnalytics", activity);
        identify = (IIdentify) newPlugin("ChannelIdentify", activity);
        withdraw = (IWithdraw) newPlugin("ChannelWithdraw", activity);
        permission = (Ipermission) newPlugin("ChannelPermission", activity);
    }

    private Object newPlugin(String name, Activity activity) {
        try {
            // Needs a public constructor that takes exactly one Activity. A missing class, a
            // missing constructor or a throwing constructor is logged and gives null.
            return Class.forName(PLUGIN_PACKAGE + name).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtils.e("plug-in " + name + " not created", e);
            return null;
        }
    }

    public TempUserAdapter getUser() {
        return user;
    }

    public TempPayAdapter getPay() {
        return pay;
    }

    public IAnalytics getAnalytics() {
        return analytics;
    }

    public IIdentify getIdentify() {
        return identify;
    }

    public IWithdraw getWithdraw() {
        return withdraw;
    }

    public Ipermission getPermission() {
        return permission;
    }

    /* ---------------- values ---------------- */

    public int getUid() {
        return uToken == null ? 0 : uToken.getUid();
    }

    public int getSubId() {
        // Bundle.getInt gives 0 when MW_SUB_ID is missing or is not stored as an int.
        return SDKDataUtils.getMetaData(application).getInt("MW_SUB_ID");
    }

    /**
     * The channel id the channel's init stored, read from the APK until then.
     */
    public String getLogicChannel() {
        // A non-null appData is taken as the sign that the channel's init has stored its values;
        // the stored channel defaults to "0".
        if (ChannelConstant.appData != null) {
            return SDKDataUtils.getMetaData(ChannelConstant.LOGIN_CHANNEL_PREFIX, "0");
        }
        return SDKDataUtils.getLogicChannel(application);
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs on a later loop turn,
        // never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /* ---------------- results to the game ---------------- */

    public void setSDKListener(TempSDKListener listener) {
        this.listener = listener;
    }

    private interface ListenerCall {
        void call(TempSDKListener listener);
    }

    /**
     * The listener is looked up when the runnable runs, not when it is posted, so a listener set
     * in between still gets the result.
     */
    private void toListener(final ListenerCall call) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.call(listener);
                }
            }
        });
    }

    public void onResult(final int code, final String msg) {
        LogUtils.d("onResult", code, msg);
        toListener(new ListenerCall() {
            @Override
            public void call(TempSDKListener listener) {
                listener.onResult(code, msg);
            }
        });
    }

    public void onInitResult(final InitResult result) {
        toListener(new ListenerCall() {
            @Override
            public void call(TempSDKListener listener) {
                listener.onInitResult(result);
            }
        });
    }

    /**
     * Signs the channel's login result in at the middleware (meta-data MW_AUTH_URL, form appId, channelId,
     * extension; reply {"code":0,"data":{"uid","token"}}) and hands the token to onAuthResult;
     * a failed sign-in gives code 5.
     */
    public void onLoginResult(final String result) {
        // The URL and form are read on the calling thread before the worker starts, so application
        // must already be set.
        final String url = SDKTools.getMetaData(application, "MW_AUTH_URL");
        final Map<String, String> params = new HashMap<>();
        params.put("appId", DevelopInfoUtils.getInstance().getAppID() + "");
        params.put("channelId", DevelopInfoUtils.getInstance().getCurrChannel() + "");
        params.put("extension", result);
        // A new thread per login result, because the OkHttp execute below blocks and must stay off
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure;
                // try-with-resources closes the response on every path, including the early return
                // after success.
                try (Response response = OkHttpUtils.post().url(url).params(params).build().execute()) {
                    JSONObject reply = new JSONObject(response.body().string());
                    // optInt defaults to -1, so a reply with no code counts as refused. For
                    // example {"code":0,"data":{"uid":12,"token":"t"}} yields UToken(12, "t").
                    if (reply.optInt("code", -1) == 0) {
                        // A missing data object, uid or token throws JSONException, which the
                        // catch turns into a "sign-in failed" message.
                        JSONObject data = reply.getJSONObject("data");
                        final UToken token = new UToken(data.getInt("uid"), data.getString("token"));
                        // Stores the token and calls the listener on the main thread with the same
                        // null check as toListener, so uToken and the callback never race.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                uToken = token;
                                if (listener != null) {
                                    listener.onAuthResult(token);
                                }
                            }
                        });
                        // Skips onResult, so success reports only through onAuthResult.
                        return;
                    }
                    failure = reply.optString("msg", "sign-in refused");
                } catch (Exception e) {
                    failure = "sign-in failed: " + e;
                }
                // Both refusal and exception report as code 5, posted to the main thread by
                // onResult.
                onResult(5, failure);
            }
        }).start();
    }

    public void onLogout() {
        toListener(new ListenerCall() {
            @Override
            public void call(TempSDKListener listener) {
                listener.onLogout();
            }
        });
    }

    public void onPayResult(final PayResult result) {
        toListener(new ListenerCall() {
            @Override
            public void call(TempSDKListener listener) {
                listener.onPayResult(result);
            }
        });
    }

    public void onExitResult() {
        toListener(new ListenerCall() {
            @Override
            public void call(TempSDKListener listener) {
                listener.onExitResult();
            }
        });
    }

    /* ---------------- the launcher's lifecycle, to the channel ---------------- */

    public void setActivityCallback(IActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * Reached from TempGameCenter.onCreate, not from the launcher's own onCreate.
     */
    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also to the application listener: the agreement's permission steps resume on code 200.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The application listener is told first and always; the activity callback only when it is
        // set.
        applicationListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (activityCallback != null) activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false when no callback is set, which lets the launcher fall back to its default key
        // handling.
        return activityCallback != null && activityCallback.onKeyDown(keyCode, event);
    }
}
