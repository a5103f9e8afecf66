package com.belreza.h5.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.talletra.sdk.user.utils.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * The program's start, as the host does it: the stand-in server on a free port, the app's servers
 * pointed at it (meta-data the start's posted tasks read), the manifest's launcher built under the
 * app's own Application, and the main looper run until init has answered.
 */
public class Start {

    public final StandInServer server = StandInServer.start(0);
    public final Application app = RuntimeEnvironment.getApplication();
    public final Bundle meta = shadowOf(app.getPackageManager())
            .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    public WebViewActivity activity;

    public Start() {
        meta.putString("Url", server.baseUrl());
        meta.putString("MW_AUTH_URL", server.baseUrl() + "mw/auth");
        meta.putString("H5URL", server.baseUrl() + "game/index.html");
        // cached across tests by the channel SDK
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "sharedPreferences", null);
    }

    /** Launches the activity the manifest names as launcher, up to resumed. */
    @SuppressWarnings("unchecked")
    public Start launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        activity = (WebViewActivity) Robolectric.buildActivity(cls, launch).setup().get();
        return this;
    }

    /** Runs the main looper (its clock too) until done or 30 s; replies arrive on other threads. */
    public boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return true;
    }

    /** Launch, then run until init has answered. */
    public Start started() throws Exception {
        launch();
        runUntil(() -> initCode() != null);
        return this;
    }

    /** The last result code SdkManager logged, or null. */
    public Integer initCode() {
        Integer code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("initSdk")) {
            Matcher m = Pattern.compile("onResult\\. code=(\\d+)").matcher(item.msg);
            if (item.type == Log.DEBUG && m.find()) code = Integer.valueOf(m.group(1));
        }
        return code;
    }

    public String pageLoaded() {
        return shadowOf(activity.mWebView).getLastLoadedUrl();
    }

    /** The bridge the game page calls. */
    public SdkManager bridge() {
        return (SdkManager) shadowOf(activity.mWebView).getJavascriptInterface(WebViewActivity.JS_BRIDGE);
    }

    /** Runs action, then the looper, until the program ends (System.exit, stopped here): its status, or null after 30 s. */
    public String exitStatus(Runnable action) throws InterruptedException {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            runUntil(() -> false);
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(null);
        }
    }
}
