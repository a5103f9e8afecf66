/*
 * Hosts the game page in a WebView created in code and forwards every lifecycle, result,
 * permission, configuration and key callback to the TempSDK singleton. onCreate sets up the
 * WebView and registers an SdkManager built with this activity as the page's script bridge. The
 * page itself loads only when webViewLoadUrl runs, which posts to the UI thread so it can be
 * called from any thread.
 */
package com.belreza.h5.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belreza.h5.game.constants.ChannelH5Constant;
import com.belreza.sdk.TempSDK;

/**
 * The launcher: shows the game page in a WebView whose JavaScript reaches SdkManager as "SdkManager".
 * The page is loaded once the SDK's init succeeds. The whole lifecycle goes to the middleware.
 */
public class WebViewActivity extends Activity {

    /**
     * The name page script uses to reach the bridge object; renaming it breaks every call the page
     * makes through it.
     */
    public static final String JS_BRIDGE = "SdkManager";

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        WebSettings webSettings = mWebView.getSettings();
        // Without JavaScript neither the page nor the bridge runs; DOM storage gives the page its
        // local and session storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        SdkManager manager = new SdkManager(this);
        // Registered before any page loads, because an added interface becomes visible to script
        // only on the next page load.
        mWebView.addJavascriptInterface(manager, JS_BRIDGE);
    }

    void webViewLoadUrl() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the static at call time, so H5_URL must be set before this runnable runs.
                mWebView.loadUrl(ChannelH5Constant.H5_URL);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TempSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TempSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TempSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TempSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TempSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // The channel is told before the activity's own teardown runs, the reverse of the other
        // callbacks, which call super first.
        TempSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TempSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TempSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TempSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TempSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back never finishes the activity on its own; with no channel
        // activity callback set, Back does nothing.
        TempSDK.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The channel sees the key first; the default handling runs only when it returns false,
        // for example when no activity callback is set and TempSDK answers false.
        return TempSDK.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
