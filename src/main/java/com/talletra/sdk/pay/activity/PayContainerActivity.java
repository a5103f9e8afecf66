/*
 * Hosts a web cashier page in a WebView and bridges it to the native payment steps. The static
 * pay() entry stores the call type in a static field and passes the ChannelPayParam as an intent
 * extra. onCreate builds the WebView, and init asks PayHtmlUtils for the page address, which also
 * becomes mPayUrl. Each finished page load pushes the pay parameters to the page through
 * PayContainerHelper, and the page answers through the "H5API" methods, which route on a JSON
 * "method" field. MyWebViewClient hands app schemes and off-site links to other apps, and back
 * presses walk the WebView history before finishing.
 */
package com.talletra.sdk.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talletra.sdk.common.utils.EnvelopedDataUtil;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.common.utils.StatusBarUtils;
import com.talletra.sdk.pay.PayH5Api;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.helper.PayContainerHelper;
import com.talletra.sdk.pay.utils.PayHtmlUtils;
import com.talletra.sdk.user.view.MyWebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PayContainerActivity extends Activity implements PayH5Api {

    private PayContainerHelper mHelper;

    /**
     * Only call type set by pay(); onPageFinished compares methodtype against it before sending
     * pay parameters.
     */
    public static final int TYPE_PAY = 3;

    /**
     * Static so the value set in pay() is still there when onCreate and onPageFinished run; every
     * instance of this activity shares it.
     */
    private static int methodtype;

    /**
     * Both flags are set to true when the WebView navigates to a URL starting with the matching
     * payment host prefix.
     */
    private boolean alipayCanFinish = false;
    private boolean unionpayCanFinish = false;

    private boolean isAppInstalled = false; //判断是否安装app
    private boolean installed = false;

    private int REQCODE1 = 1;
    private int REQCODE2 = 2;

    //请求支付所需数据
    ChannelPayParam payParam;

    private String startTrack_Flag_01 = "";

    //收银台页面地址，本 WebView 只打开它所在站点的页面和支付方的网页
    private String mPayUrl;

    @SuppressLint("JavascriptInterface")
    private WebView mWebView;

    public String gameName;//游戏名

    LinearLayout containerviewLayout;



    /**
     * methodtype is written before startActivity so init and onPageFinished see TYPE_PAY; payParam
     * travels under the "pay" extra and is read back with getSerializableExtra.
     */
    public static void pay(Activity activity, ChannelPayParam payParam) {
        LogUtils.d("start PayContainerActivity ");
        methodtype = TYPE_PAY;
        Intent intent = new Intent(activity,PayContainerActivity.class);
        intent.putExtra("pay", payParam);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }



    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // since a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp =  getWindow().getAttributes();
            // On API 28 and later, lets content draw into the short-edge display cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        super.onCreate(savedInstanceState);
        // The helper and the content view must exist before init, which loads a URL into mWebView.
        mHelper = new PayContainerHelper(this);
        setContentView(setContainerView());

        init();

        gameName = SDKUtils.getApplicationName(PayContainerActivity.this);

        LogUtils.v("ContainerActivity -> onCreate", "gameName is:"+gameName);
    }



    /**
     * 通过重载Activity的getResources()方法来固定应用字体大小，不受手机字体影响
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Runs on every getResources call, so the default configuration is reapplied each time
        // resources are fetched.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void init() {
        //获取是否第一次登陆，将SharedPreferences传递给PayHtmlUtils
        SharedPreferences sharedPreferences = getSharedPreferences("fristlogin", MODE_PRIVATE);

        // An empty result leaves the WebView blank and mPayUrl unset, with only an error log.
        String h5Url = PayHtmlUtils.getInstance().getH5Path(PayContainerActivity.this, methodtype, this.getIntent(), sharedPreferences);
        LogUtils.v("ContainerActivity -> init", "methodtype: "+methodtype, "页面加载地址："+h5Url);
        if (TextUtils.isEmpty(h5Url)) {
            LogUtils.e(this.getClass().getName(),
                    "获取webview 失败");
        } else {
            // Stored before loading so shouldOverrideUrlLoading can tell cashier pages from
            // off-site ones.
            mPayUrl = h5Url;
            mWebView.loadUrl(h5Url);
        }
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
    private View setContainerView() {

        mWebView = new WebView(this);

        // Exposes this activity's @JavascriptInterface methods to any page loaded here as H5API,
        // which is why navigation is filtered in MyWebViewClient.
        mWebView.addJavascriptInterface(this, "H5API");

        mWebView.requestFocusFromTouch();
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings localWebSettings = mWebView.getSettings();

        localWebSettings.setDefaultTextEncodingName("utf-8");
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setDomStorageEnabled(true);// 设置DOM Storage可用
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);// 允许web端进行缩放操作
        localWebSettings.setDatabaseEnabled(true);

        String databasePath = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        localWebSettings.setDatabasePath(databasePath);
        localWebSettings.setGeolocationEnabled(true);
        // 1024 * 1024 * 8 = 8388608 bytes, an 8 MB app cache limit.
        localWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        localWebSettings.setAppCachePath(this.getApplicationContext()
                .getCacheDir().getAbsolutePath());
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setAppCacheEnabled(true);

        containerviewLayout = new LinearLayout(this);
        containerviewLayout.setOrientation(LinearLayout.VERTICAL);
        containerviewLayout.addView(mWebView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        return containerviewLayout;
    }


    /**
     * Decides for each navigation whether to launch another app, hand the link to a browser, or
     * load it in this WebView.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.w("shouldOverrideUrlLoading", url);
            // Returning true cancels the navigation, so a null view or empty URL goes nowhere.
            if (view == null || TextUtils.isEmpty(url)) {
                return true;
            } else {
                //微信支付
                if (url.startsWith("weixin://wap/pay?")) {
                    LogUtils.e(url);
                    LogUtils.v("shouldOverrideUrlLoading", "拉起微信", url);
                    // A browsable view intent with no component or selector, so only apps that
                    // accept the scheme as a link can take it. On success this activity finishes
                    // and the other app owns the payment; if none is found a toast shows and the
                    // cashier stays open.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        //没有安装微信：提示后留在收银台
                        SDKUtils.toast(getApplicationContext(), "未安装微信");
                        return true;
                    }

                    finish();

                    return true;
                }
                // 支付宝支付
                else if (url.startsWith("https://mclient.alipay.com/home/exterfaceAssign")) {
                    // Not returning here lets these payment pages fall through to view.loadUrl, so
                    // they stay inside the WebView.
                    alipayCanFinish = true;
                    LogUtils.v("shouldOverrideUrlLoading", "支付宝支付", url);
                } // 银联支付
                else if (url.startsWith("https://mcashier.95516.com/mobile/zh_CN")) {
                    unionpayCanFinish = true;
                    LogUtils.v("shouldOverrideUrlLoading", url);
                }
                else if (url.startsWith("tel:")) {
                    LogUtils.v("shouldOverrideUrlLoading", url);
                    // tel: links go to whatever app handles a view of that URI, and the WebView
                    // never loads them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                }
                else if (url.startsWith("mqqwpa://im/chat")) {
                    LogUtils.v("shouldOverrideUrlLoading", "QQ", url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Checked before starting, so a missing handler shows a toast instead of
                    // throwing; both paths cancel the navigation.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    else {
                        SDKUtils.toast(getApplicationContext(), "未安装QQ");
                    }
                    return true;
                }
                else if (!PayHtmlUtils.isPayPage(url, mPayUrl)) {
                    //其他站点的网页交给浏览器，不在带 H5API 的 WebView 中打开
                    if (url.startsWith("http")) {
                        // Any URL that isPayPage rejects is cancelled; "http" also matches https,
                        // and those go to an outside browser, while other schemes are dropped. A
                        // missing browser is only logged.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                // The page is loaded here directly, and the true return below keeps the WebView
                // from starting the same load itself.
                view.loadUrl(url);
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, including in-WebView moves to payment pages, so the
            // parameters are re-read from the intent and sent to the page each time. The payParam
            // stored here is what invoke later passes for "payWay".
            if (methodtype == TYPE_PAY) {
                payParam = (ChannelPayParam) getIntent().getSerializableExtra("pay");

                mHelper.callJS_getPayParams(payParam, mWebView);
            }
        }
    }


    /**
     * 和js通讯的接口实现
     */
    @Override
    @JavascriptInterface
    public void invoke(String params) {
        // Input that isn't JSON is ignored. A parse failure or a missing "method" leaves method
        // empty, which falls to the sign branch. For example, {"method":"payWay"} shows the
        // loading dialog and requests an order, and {"method":"orderInfo"} closes it and hands the
        // params to the native pay step.
        LogUtils.d("invoke", "JS传过来的值："+params);
        if (EnvelopedDataUtil.isJson(params)) {
            String method = "";
            try {
                JSONObject object = new JSONObject(params);
                if (object.has("method")) {
                    method = object.getString("method");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if ("payWay".equals(method)) {
                mHelper.showLoadingProgressDialog();
                mHelper.callJS_getPayOrder(payParam, params, mWebView);
            }
            else if("orderInfo".equals(method)) {
                mHelper.closeLoadingProgressDialog();
                mHelper.toPayActivity(params);
            }
            else {
                mHelper.callJS_getSign(params, mWebView);
            }
        }
    }

    /**
     * 关闭界面
     */
    @Override
    @JavascriptInterface
    public void close() {
        LogUtils.d("close", "准备关闭界面");
        // Bridge calls arrive off the UI thread, so the back action is posted to it; close
        // therefore goes back in WebView history when it can instead of always finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    /**
     * 1：显示 dialog
     * 其他：关闭dialog
     */
    @Override
    @JavascriptInterface
    public void loadingHandler(int type) {
        LogUtils.d("loadingHandler", "type:"+type);
        // Only 1 shows the dialog; 0, negatives or any other value close it.
        if (type == 1) {
            mHelper.showLoadingProgressDialog();
        } else {
            mHelper.closeLoadingProgressDialog();
        }
    }

    @Override
    @JavascriptInterface
    public void openUrl(String params) {
        LogUtils.d("openUrl", params);
        try {
            JSONObject object = new JSONObject(params);
            // A missing "url" key throws JSONException, which is caught, so nothing opens.
            String url = (String) object.get("url");
            Uri uri = Uri.parse(url);

            //只把网页链接交给浏览器
            if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                // getScheme returns null for a relative URL, which matches neither check, so such
                // URLs and every other scheme are ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过吐丝弹窗
     */
    @Override
    @JavascriptInterface
    public void toastApi(String params) {
        LogUtils.d("toastApi", params);
        if (TextUtils.isEmpty(params)) {
            return;
        } else {
            // Shows the raw string from the page as a long toast.
            Toast.makeText(this, params, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(this.getClass().getName(), "onDestroy");
        // Closes the dialog before the activity goes away so it doesn't stay attached to a
        // finished window.
        mHelper.closeLoadingProgressDialog();
        destroyWebView();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        webback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through webback, the same path onBackPressed
        // uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webback();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Walks back one history entry when possible; at the first page it tears down the WebView and
     * finishes.
     */
    private void webback() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            destroyWebView();
            finish();
        }
    }

    public void destroyWebView(){
        // Detaches the WebView from the layout, then destroys it; if either field is null, nothing
        // happens.
        if (mWebView != null && containerviewLayout!=null) {
            containerviewLayout.removeAllViews();
            mWebView.destroy();
        }
    }

}
