package com.talletra.sdk.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.ResourcesUtils;
import com.talletra.sdk.common.utils.StatusBarUtils;
import com.talletra.sdk.common.utils.ToastUtils;
import com.talletra.sdk.pay.constant.PayConstant;
import com.talletra.sdk.pay.utils.WeixinEncryptUtils;
import com.talletra.sdk.pay.utils.WxUtils;
import com.talletra.sdk.user.view.MyWebChromeClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one WebView whose lifetime is tied to this activity.
 */
public class PayWebViewActivity extends Activity {

    /**
     * "Referer" intent extra; it is null when the caller omits it. Sent as a header on every
     * tenpay navigation.
     */
    private String mReferer;
    /**
     * Set in setWebView and nulled by destroyWebView, so it is null after teardown.
     */
    private WebView mWebView;

    /**
     * The window flags, requestWindowFeature and cutout mode are set before super.onCreate and
     * setContentView, because requesting a window feature after content is set throws.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setWindowStatusBarColor(this);
        //去除标题栏
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        // On API 28+ the layout extends into the notch area on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //设置横竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        //继续加载其他
        super.onCreate(savedInstanceState);
        // The layout is looked up by name through ResourcesUtils, so the host app must ship a
        // layout and ids with these names; the title buttons are optional and are skipped when
        // absent.
        View view = LayoutInflater.from(this).inflate(ResourcesUtils.layoutId(PayConstant.LAYOUT_WAP_P), null);
        setContentView(view);
        View goBack = view.findViewById(ResourcesUtils.getId(this, "title_goback"));
        if (goBack != null) {
            goBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayWebViewActivity.this.finish();
                }
            });
        }
        View close = view.findViewById(ResourcesUtils.getId(this, "title_close"));
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayWebViewActivity.this.finish();
                }
            });
        }
        // The WebView must be configured before the intent content is loaded below.
        setWebView(view);
        Intent intent = this.getIntent();
        String htmlString = intent.getStringExtra("htmlString");
        mReferer = intent.getStringExtra("Referer");
        LogUtils.i("htmlString=" + htmlString, "Referer=" + mReferer);
        // A null or empty htmlString leaves the page blank. Any value starting with "http", which
        // includes "https", is fetched as a URL; anything else is rendered as markup.
        if (htmlString != null && htmlString.length() != 0) {
            if (htmlString.startsWith("http")) {
                mWebView.loadUrl(htmlString);
            } else {
                // A null base URL means relative links in the markup have no origin to resolve
                // against.
                mWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Each call resets the configuration to defaults, such as fontScale 1, before returning, so
     * system font-size settings do not rescale this screen.
     */
    @Override
    public Resources getResources() {
        // 始终使用默认配置
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Finds the WebView by id and turns on scripts, DOM storage, a database, geolocation, file
     * access and the app cache.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private void setWebView(View view) {
        mWebView = view.findViewById(ResourcesUtils.getId(this, PayConstant.ID_WEB_VIEW));
        // Remote debugging of page content is enabled only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Page scripts can reach this activity as the object named "H5API".
        mWebView.addJavascriptInterface(this, "H5API");
        mWebView.requestFocusFromTouch();
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(mViewClient);
        // Software rendering is forced for this view, which also lets the transparent background
        // show through.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = mWebView.getSettings();

        settings.setDefaultTextEncodingName("utf-8");

        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);


        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);

        settings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        // 8 * 1024 * 1024 bytes gives an 8 MiB app-cache limit.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = getApplicationContext()
                .getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
    }

    /**
     * Created during instance initialisation, so it already exists when onCreate calls setWebView.
     */
    WebViewClient mViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        // Returns true on every path, including exceptions and empty URLs, so the WebView never
        // navigates by itself. Each case either hands off to another app or reloads the URL
        // explicitly. Prefixes are checked in order, and the first match wins.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (view != null && !TextUtils.isEmpty(url)) {
                    LogUtils.i("shouldOverrideUrlLoading url=" + url);
                    // Mini-program payment links are handled by WxUtils, then this screen closes.
                    if (url.startsWith("fgpay://")) {
                        LogUtils.i("拉起小程序支付");
                        WxUtils.openMiniProgramPay(PayWebViewActivity.this, url);
                        PayWebViewActivity.this.finish();
                        return true;
                    }else if (url.startsWith("https://wx.tenpay.com/")) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", mReferer);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        PayWebViewActivity.this.finish();
                        LogUtils.i("channel sdk ==>", "拉起微信(Web)");
                        return true;
                    } else if (url.startsWith("weixin://app")) {
                        LogUtils.i("channel sdk ==>", "拉起微信(App)");
                        goWeiXinpay(url);
                        return true;
                    } else if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("mqqwpa://im/chat")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtils.showShortToast("未安装QQ");
                        }
                        return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        if (checkAliPayInstalled()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        } else {
                            ToastUtils.showLongToast("未安装支付宝，请安装支付宝再支付");
                        }
                        PayWebViewActivity.this.finish();
                        return true;
                    }
                    // Any other URL, such as a plain http link, loads in place.
                    view.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * 拉起小程序
     * @param url
     */
    private void openMiniProgramPay(String url) {
        Map<String, String> maps = parseUrl(url);
        if (maps == null) {
            LogUtils.e("解析url失败");
            return;
        }
        String appId = maps.get("appId");
        String userName = maps.get("lcxId");
        String gameName = null;
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            // If the label is a literal string rather than a resource, labelRes is 0, getString
            // throws, and gameName stays null, so nothing is appended to path.
            int labelRes = packageInfo.applicationInfo.labelRes;
            gameName = this.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("appName:" + gameName);
        String path = maps.get("path");
        if (!TextUtils.isEmpty(gameName)) {
            path += "&gameName=" + gameName;
        }
        String miniprogramType = maps.get("type");
        LogUtils.i("启动小程序支付：", "appId:" + appId, "userName:" + userName, "path:" + path, "miniprogramType:" + miniprogramType);
        String selection[] = {appId, userName, path, miniprogramType};
        Cursor cursor = getContentResolver().query(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), null, null, selection, null);
        if (cursor != null) {
            LogUtils.i("query 不为空");
            cursor.close();
        }
        finish();
    }

    /**
     * @param:url例子:fgpay://launchMiniProgram?appId=YOUR_APP_ID&lcxId=YOUR_MINIPROGRAM_ID&path=download&type=0
     */
    private Map<String, String> parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e("NBSDK", "url 为空");
            return null;
        }
        String substring = url.substring(8);
        String[] split = substring.split("&");

        Map<String, String> map = new HashMap<String, String>();
        if (split != null && split.length > 0) {
            for (String param : split) {
                // Pieces without "=" are ignored.
                if (param.contains("=")) {
                    String[] valuesArr = param.split("=");
                    // A path value may itself hold one "=". For "path=pay?id=5", the split gives
                    // ["path","pay?id","5"], which is rejoined to "pay?id=5". Only the first two
                    // pieces after the key are kept.
                    if ("path".equals(valuesArr[0])) {
                        map.put(valuesArr[0], valuesArr[1] + "=" + valuesArr[2]);
                    } else {
                        map.put(valuesArr[0], valuesArr[1]);
                    }
                }
            }
        } else {
            Log.e("channel sdk ==>", "小程序参数为空");
            return null;
        }
        return map;
    }

    public void goWeiXinpay(String url) {
        try {
            // Launches an explicitly named pay activity with a request bundle built from the URL,
            // plus package, version and checksum extras. Every failure, including the target app
            // being absent, is caught and logged.
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");

            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtras(getBundleByUrl(url));
            String packageName = getPackageName();
            intent.putExtra("_mmessage_appPackage", packageName);
            // The same version constant goes into both this extra and the checksum below, so the
            // two must change together.
            intent.putExtra("_mmessage_sdkVersion", 603979778);
            String checksum = WeixinEncryptUtils.getChecksum(null, 603979778, packageName);
            intent.putExtra("_mmessage_checksum", checksum);
            // The target starts in its own new task rather than on top of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            LogUtils.i("启动微信支付");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
    }

    private Bundle getBundleByUrl(String url) {
        Bundle bundle = new Bundle();
        // Fills a fixed set of request keys from parseWeixinUrl. Any field missing from the URL is
        // stored as null.
        bundle.putInt("_wxapi_command_type", 5);
        Map<String, String> maps = parseWeixinUrl(url);
        bundle.putString("_wxapi_payreq_appid", maps.get("appid"));
        bundle.putString("_wxapi_payreq_partnerid", maps.get("partnerId"));
        bundle.putString("_wxapi_payreq_prepayid", maps.get("prepayId"));
        bundle.putString("_wxapi_payreq_noncestr", maps.get("nonceStr"));
        bundle.putString("_wxapi_payreq_timestamp", maps.get("timeStamp"));
        // The package value is fixed here because parseWeixinUrl skips the package parameter.
        bundle.putString("_wxapi_payreq_packagevalue", "Sign=WXPay");
        bundle.putString("_wxapi_payreq_sign", maps.get("sign"));
        LogUtils.i("maps", maps.get("appid"), maps.get("partnerId"), maps.get("prepayId"),maps.get("nonceStr"), maps.get("timeStamp"),  maps.get("sign"));
        return bundle;
    }

    public Map<String, String> parseWeixinUrl(String weixinUrl) {
        Map<String, String> map = new HashMap<String ,String>();
        String[] split1 = weixinUrl.split("[?]");
        String[] split2 = split1[0].substring(13).split("/");
        map.put("appid", split2[0]);
        for (String str : split1[1].split("&")) {
            // The package pair is skipped because its value, such as "Sign=WXPay", contains its
            // own "=". The remaining pairs must each be exactly key=value.
            if (!(str.contains("package"))) {
                String[] split3 = str.split("=");
                map.put(split3[0], split3[1]);
            }
        }
        LogUtils.i(map.toString());
        return map;
    }

    /**
     * Returns true when some installed activity resolves a view intent for the "alipays" scheme.
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(getPackageManager());
        return componentName != null;
    }

    /**
     * Back closes the page rather than stepping back through WebView history.
     */
    @Override
    public void onBackPressed() {
        Log.d("channel sdk ==>", "OnBackPressed.");
        finish();
    }

    /**
     * The back key is consumed here, so onBackPressed is normally not reached from the key. Every
     * other key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i("channel sdk ==>", "OnKeyDown:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        LogUtils.i(this.getClass().getName(), "onDestroy");
        super.onStop();
    }

    /**
     * The WebView is released before the superclass finishes destroying the activity.
     */
    @Override
    protected void onDestroy() {
        LogUtils.i(this.getClass().getName(), "onDestroy");
        destroyWebView();
        super.onDestroy();
    }

    /**
     * Detaching the clients first stops callbacks during teardown. Blank content and cleared
     * history drop the page, and the view is removed from its parent before destroy. Nulling the
     * field makes a second call a no-op.
     */
    private void destroyWebView() {
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // This cast assumes the WebView still has a parent at this point.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
