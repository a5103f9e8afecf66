/*
 * Hosts a full-screen WebView that shows the SDK's H5 pages and exposes this activity to page
 * scripts under the name "H5API". Each static launcher writes the shared static methodtype before
 * starting the activity. onCreate builds the WebView, and init then asks UserHtmlUtils for the URL
 * that matches methodtype, the launch intent and the "fristlogin" preferences. Page scripts call
 * the bridge methods to save or read accounts through ASLCenter, use a key-value table through
 * LocalStorage, start other activities and report login results to ChannelUserCenter. Results from
 * those activities come back in onActivityResult and are pushed into the page as javascript: URLs.
 * Back handling depends on methodtype, isNeedIdentify and isOutLog, which decide whether to step
 * back in WebView history or finish.
 */
package com.talletra.sdk.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.interfaces.EmulatorCheckCallback;
import com.talletra.sdk.common.utils.AppSPreferencesUtils;
import com.talletra.sdk.common.utils.EmulatorCheckUtil;
import com.talletra.sdk.common.utils.EnvelopedDataUtil;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.MD5Utils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.common.utils.StatusBarUtils;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.api.H5API;
import com.talletra.sdk.user.bean.AppConfigBeans;
import com.talletra.sdk.user.bean.ChannelUser;
import com.talletra.sdk.user.db.LocalStorage;
import com.talletra.sdk.user.helper.UserContainerHelper;
import com.talletra.sdk.user.utils.JsonHolderUtils;
import com.talletra.sdk.user.utils.UserHtmlUtils;
import com.talletra.sdk.user.view.MyWebChromeClient;
import com.talletra.sdk.user.wx.WXAPIManager;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;
import com.google.gson.Gson;
import com.gz.account.share.ASLCenter;
import com.gz.account.share.bean.UserBean;
import com.gz.account.share.bean.UserNumberBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserContainerActivity extends Activity implements H5API {
    /**
     * Created in setContainerView before init loads the first URL. destroyWebView detaches it from
     * containerviewLayout and destroys it.
     */
    private WebView mWebView;
    /**
     * Launch modes stored in methodtype. The value 3 is not used. TYPE_REALNAME is never passed by
     * a launcher; it is set only inside loginSuccess and wechatLogin, when a login must go through
     * the identify page.
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_EXIT = 1;
    public static final int TYPE_USER_CENTER = 2;
    public static final int TYPE_COMMUNITY = 4;
    public static final int TYPE_CUSTOMER = 5;
    public static final int TYPE_REALNAME = 6;
    public static final int TYPE_BALLCARD = 7;
    /**
     * 方法的类型，对应TYPE_*常量
     */
    private static int methodtype;
    /**
     * Set to true only by logout. It makes setUserInfo call switchLogin instead of setUser, and
     * makes webBack finish at once instead of stepping back in history.
     */
    private boolean isOutLog;
    /**
     * Parsed from the login parameters in loginSuccess or wechatLogin. enterGame reuses it when
     * the page reports isFrom 0.
     */
    private ChannelUser channelUser;
    /**
     * Holds the last numeric-account bean built by localStorageNumberAccount before it is handed
     * to ASLCenter.
     */
    private UserNumberBean numberUser;
    /**
     * Holds the last account bean built by localStorageAccount or ChangeAccount before it is
     * saved.
     */
    private UserBean user;
    /**
     * Reopened and closed inside each of getItem, setItem, removeItem and clear, so it holds no
     * open connection between calls.
     */
    private SQLiteDatabase database;
    private LocalStorage localStorageDBHelper;
    /**
     * Root view returned to setContentView. destroyWebView acts only while this and mWebView are
     * both non-null.
     */
    private LinearLayout containerviewLayout;
    private UserContainerHelper mUserContainerHelper;
    /**
     * Filled in onCreate after init has started the page load. startApp and toCustomerService read
     * it.
     */
    public String gameName;
    /**
     * Read by onPageFinished: the login countdown script runs only while this is false.
     */
    public boolean isFirst;

    /**
     * Overwritten by toAppCommunity with the page's user_id and passed on in the community intent.
     */
    private String userId = "";
    /**
     * Request codes that let onActivityResult tell a token result from startApp apart from an edit
     * result from fullKeyBoard.
     */
    private int REQUEST_CODE_TOKEN = 1;
    private int REQUEST_CODE_EDIT = 2;
    /**
     * Name of the page's JavaScript function that receives the edited text. fullKeyBoard sets it,
     * and it is checked with isCallbackName both there and in onActivityResult before it goes into
     * a javascript: URL.
     */
    private String editCallback = "";
    /**
     * Set together with TYPE_REALNAME when a login requires the identify page. webBack then
     * finishes the activity directly and clears the flag.
     */
    private boolean isNeedIdentify = false;

    /**
     * 启动登陆面板
     *
     * @param activity
     * @param firstLogin
     */
    public static void login(Activity activity, boolean firstLogin) {
        // methodtype must be written before startActivity, because init in the new instance reads
        // it to pick the page. The extra key is spelled "fristlogin", the same spelling as the
        // preferences file name that init passes along.
        methodtype = UserContainerActivity.TYPE_LOGIN;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        intent.putExtra("fristlogin", firstLogin);
        activity.startActivity(intent);
        // Called with the launching activity right after the intent is started.
        SDKUtils.startActivity(activity);
    }

    /**
     * 启动退出界面
     *
     * @param activity
     */
    public static void exit(Activity activity) {
        // Carries no extras, so the page URL depends only on methodtype and the stored
        // preferences.
        methodtype = UserContainerActivity.TYPE_EXIT;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 启动个人中心
     *
     * @param activity
     */
    public static void toUserCenter(Activity activity, boolean loginRealName) {
        methodtype = UserContainerActivity.TYPE_USER_CENTER;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        // The real-name flag travels under the extra key "user"; init hands the whole intent to
        // UserHtmlUtils.
        intent.putExtra("user", loginRealName);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * Uses an intent built by the caller, so its target and extras are whatever the caller set.
     * Only methodtype is written here.
     */
    public static void toUserCenter(Activity activity, Intent intent) {
        methodtype = UserContainerActivity.TYPE_USER_CENTER;
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 启动悬浮社区
     * @param activity
     */

    public static void toAppCommunity(Activity activity) {
        methodtype = UserContainerActivity.TYPE_COMMUNITY;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 启动悬浮客服
     * @param activity
     */
    public static void toCustomerService(Activity activity) {
        methodtype = UserContainerActivity.TYPE_CUSTOMER;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 启动实名认证
     * @param activity
     */
    public static void toIdentify(Activity activity) {
        // Uses TYPE_BALLCARD rather than TYPE_REALNAME, so back navigation on the page opened this
        // way is not blocked by onBackPressed or onKeyDown.
        methodtype = UserContainerActivity.TYPE_BALLCARD;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag and requestWindowFeature come before setContentView, because
        // requesting a window feature after content has been set throws.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setWindowStatusBarColor(this);//修改状态栏的颜色
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From API 28 on, short-edges mode lets the layout extend into a display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//跟随系统方向
        super.onCreate(savedInstanceState);
        // The helper must exist before any bridge call, because loadingHandler, invoke,
        // downloadApk, switchLogin and onDestroy all use it.
        mUserContainerHelper = new UserContainerHelper(this);
        // setContainerView creates mWebView, so it has to run before init calls loadUrl on it.
        setContentView(setContainerView());
        // Prepares ASLCenter before the page can call any account method that reads or writes
        // saved users.
        ASLCenter.getInstance().initASSDK(this, ChannelConstant.initParams.isDebug());
        localStorageDBHelper = LocalStorage.getInstance(this);

        init();//加载界面

        gameName = SDKUtils.getApplicationName(UserContainerActivity.this);
        LogUtils.v("UserContainerActivity -> onCreate", "gameName is:" + gameName);

    }

    /**
     * Replaces the configuration of the returned Resources with defaults (fontScale 1.0) on every
     * call, so the system font-size setting does not enlarge this screen. The other configuration
     * fields are reset to their defaults as well.
     */
    @Override
    public Resources getResources() {//limit font size
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * 给H5页面传递Config配置
     *
     * @return
     */
    @JavascriptInterface
    @Override
    public String sendConfigToH5() {
        // Each switch is read as a string and defaults to "0" when it has never been stored. With
        // nothing saved, the page receives all six fields as "0". Gson serializes the bean's
        // fields into the returned JSON text.
        AppConfigBeans swConfig = new AppConfigBeans();
        swConfig.confirm = AppSPreferencesUtils.getString(getApplicationContext(), "sw_confirm", "0");
        swConfig.customer = AppSPreferencesUtils.getString(getApplicationContext(), "sw_customer", "0");
        swConfig.community = AppSPreferencesUtils.getString(getApplicationContext(), "sw_community", "0");
        swConfig.close = AppSPreferencesUtils.getString(getApplicationContext(), "sw_close", "0");
        swConfig.quickGame = AppSPreferencesUtils.getString(getApplicationContext(), "sw_quickGame", "0");
        swConfig.loginRealName = AppSPreferencesUtils.getString(getApplicationContext(), "sw_loginRealName", "0");

        String json = new Gson().toJson(swConfig);
        LogUtils.d("sendConfigToH5", json);
        return json;
    }


    private void init() {
        // The same "fristlogin" file is written by setUserInfo and setUserToSp, which store flag
        // "1" once a non-tourist user has logged in.
        SharedPreferences sharedPreferences = this.getSharedPreferences("fristlogin", Context.MODE_PRIVATE);
        String url = UserHtmlUtils.getInstance().getH5Path(this, methodtype, this.getIntent(), sharedPreferences);
        LogUtils.v("UserContainerActivity -> init", "methodtype: " + methodtype, "页面加载地址：" + url);
        // When no URL is found, nothing is loaded and the activity stays open on a blank WebView.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(getClass().getName(), "获取webview 失败");
            return;
        }
        mWebView.loadUrl(url);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    @SuppressWarnings("deprecation")
    private View setContainerView() {
        mWebView = new WebView(this);

        // Remote debugging of page content is switched on only when the app is built debuggable
        // and runs on API 19 or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true); // WebView调试模式，仅可调试的包
        }
        // Registers this activity as window.H5API. On API 17 and above, only methods annotated
        // @JavascriptInterface are reachable from scripts.
        mWebView.addJavascriptInterface(this, "H5API");
        mWebView.requestFocusFromTouch();
        // A color value of 0 is fully transparent, so the page background, not the WebView,
        // decides what shows behind the content.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.setWebViewClient(new MyWebViewClient());//处理各种通知
        mWebView.setWebChromeClient(new MyWebChromeClient());//辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales the page to the screen width.
        webSettings.setUseWideViewPort(true); // 页面自适应手机屏幕显示
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        // Database storage for the page goes into an app-private "database" directory.
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();//数据库路径
        webSettings.setDatabasePath(dbPath);
        webSettings.setGeolocationEnabled(true);//定位功能
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，8M
        String cacheDirPath = this.getApplicationContext().getCacheDir().getAbsolutePath();//缓存地址
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);//cache 开启
        containerviewLayout = new LinearLayout(this);
        containerviewLayout.setOrientation(LinearLayout.VERTICAL);

        // On API 28 and above, the layout is drawn behind the system bars so it matches the cutout
        // mode set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            containerviewLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        containerviewLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return containerviewLayout;
    }

    @JavascriptInterface
    @Override
    public void openWebView(final String data) {
        LogUtils.d("openWebView", data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.getString("url");
            jsonObject.getString("hasToolbar");
            jsonObject.optString("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用竖屏截屏
     * 调用后会快速注册截屏保存密码，方便用户登录
     */
    @JavascriptInterface
    @Override
    public void Screenshot() {
        LogUtils.d("Screenshot", "快速注册截屏保存密码");
        // Bridge methods run on a WebView background thread, so work that touches the UI is posted
        // to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKUtils.screenshotsAndSave(UserContainerActivity.this);
            }
        });
    }

    /**
     * 打点
     */
    @JavascriptInterface
    @Override
    public void startTrack(String data) {
        LogUtils.d("startTrack", "开始打点：" + data);
    }

    @JavascriptInterface
    @Override
    public void invoke(final String jsonData) {
        LogUtils.d("invoke", "JS传过来的值：" + jsonData);
        String json = jsonData;
        // Input that is not JSON is dropped without any callback. For valid JSON, the emulator
        // result is added as "isVisual". If adding it fails, the original string is signed
        // unchanged.
        if (EnvelopedDataUtil.isJson(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                jsonObject.put("isVisual", EmulatorCheckUtil.getSingleInstance().readSysProperty(this, new EmulatorCheckCallback() {
                    /**
                     * @param findEmulator 检测到模拟器
                     */
                    @Override
                    public void findEmulator(String findEmulator) {
                        LogUtils.w("检查模拟器：" + findEmulator);
                    }
                }));
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The helper receives the enriched JSON and the WebView, so the signing result can go
            // back to the page.
            mUserContainerHelper.callJS_getSign(json, mWebView);
        }
    }

    /**
     * 微信登陆
     */
    @JavascriptInterface
    @Override
    public void wechatLogin() {
        // Only result code 1 is handled; any other code leaves the activity open on the current
        // page.
        WXAPIManager.getInstance().showWeChatLoginDialog(new IWXAuthorizationListener() {
            @Override
            public void authorizationResult(int code, final String jsonMsg) {
                LogUtils.d("jsonMsg", "loginParams====" + jsonMsg);
                if (code == 1) {
                    // Lets the page store the returned user data through its own saveUserInfo
                    // script before the login is processed here.
                    webSaveUserInfo(jsonMsg);
                    // Records the login path: this sets it to true, and loginSuccess sets it back
                    // to false.
                    AppSPreferencesUtils.setBoolean(UserContainerActivity.this, "wechatLogin", true);
                    final String loginParams = JsonHolderUtils.parseChannelLoginBean(jsonMsg);
                    UserContainerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChannelUserCenter.getInstance().isOnLine = true;
                            channelUser = JsonHolderUtils.parseUser(loginParams);
                            if (channelUser != null) {
                                ChannelUserCenter.getInstance().sessionId = channelUser.getSessionId();
                                //loginRelanName 为1时,整个游戏中，任何角度都不允许关闭实名认证界面
                                if ("0".equals(AppSPreferencesUtils.getString(UserContainerActivity.this, "sw_loginRealName", "0"))
                                        || !channelUser.getOpenRealName().equals("1") || channelUser.isIsTourists()) {
                                    // Same rule as in loginSuccess. When the identify page is
                                    // required, the code returns before finish, so the activity
                                    // stays open on that page.
                                    setUserInfo(channelUser);
                                } else {
                                    UserContainerActivity.methodtype = TYPE_REALNAME;
                                    isNeedIdentify = true;
                                    String url = UrlManager.getTwolevelUrl(ChannelUrlConstant.identify);
                                    mWebView.loadUrl(url);
                                    return;
                                }
                            }
                            // Reached after setUserInfo, and also when the parsed user is null. In
                            // that case the activity closes without reporting a user.
                            destroyWebView();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 微信登陆时候，保存用户用户信息等到db里面
     */
    public void webSaveUserInfo(String jsonMsg) {
        // Posting to the WebView runs loadUrl on the UI thread. jsonMsg is inserted into the
        // script as-is, so it must already be a valid JavaScript expression.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:saveUserInfo(" + jsonMsg + ")");
            }
        });
    }

    /**
     * 关闭本界面
     */
    @JavascriptInterface
    @Override
    public void close() {
        LogUtils.d("close", "准备关闭界面");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through onBackPressed, so closing follows the same rules as the back key
                // and is ignored while methodtype is TYPE_REALNAME.
                onBackPressed();
            }
        });
    }


    /**
     * 登陆成功
     *
     * @param loginParams
     */
    @JavascriptInterface
    @Override
    public void loginSuccess(final String loginParams) {
        LogUtils.d("loginSuccess", "登录成功，执行回调，参数为" + loginParams);
        // A call that arrives after the activity has begun finishing is ignored, so a user is not
        // reported twice.
        if (this.isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppSPreferencesUtils.setBoolean(UserContainerActivity.this, "wechatLogin", false);
                ChannelUserCenter.getInstance().isOnLine = true;
                channelUser = JsonHolderUtils.parseUser(loginParams);
                if (channelUser != null) {
                    ChannelUserCenter.getInstance().sessionId = channelUser.getSessionId();
                    //loginRelanName 为1时,整个游戏中，任何角度都不允许关闭实名认证界面
                    if ("0".equals(AppSPreferencesUtils.getString(UserContainerActivity.this, "sw_loginRealName", "0"))
                            || !channelUser.getOpenRealName().equals("1") || channelUser.isIsTourists()) {
                        // The user is reported when sw_loginRealName is "0", when openRealName is
                        // anything but "1", or when the user is a tourist. For example, with the
                        // switch "1", openRealName "1" and a non-tourist user, the else branch
                        // loads the identify page instead.
                        setUserInfo(channelUser);
                    } else {
                        LogUtils.w("开始实名认证");
                        // Switching methodtype blocks back navigation, and isNeedIdentify lets a
                        // later webBack finish the activity directly.
                        UserContainerActivity.methodtype = TYPE_REALNAME;
                        isNeedIdentify = true;
                        String url = UrlManager.getTwolevelUrl(ChannelUrlConstant.identify);
                        mWebView.loadUrl(url);
                        return;
                    }
                }
                destroyWebView();
                finish();
            }
        });
    }

    /**
     * A non-tourist login marks the device in "fristlogin". commit writes synchronously, so the
     * flag is stored before the user is reported.
     */
    private void setUserInfo(ChannelUser channelUser) {
        if (!channelUser.isIsTourists()) {
            SharedPreferences sharedPreferences = this.getSharedPreferences("fristlogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("flag", "1");
            editor.commit();
        }

        // After a logout from this screen, the new user is reported as an account switch rather
        // than a first login.
        if (isOutLog) {
            ChannelUserCenter.getInstance().switchLogin(channelUser);
        } else {
            ChannelUserCenter.getInstance().setUser(channelUser);
        }
    }


    /**
     * 进入游戏，结束所有activity
     *
     * @param jsonData
     */
    @JavascriptInterface
    @Override
    public void enterGame(final String jsonData) {
        LogUtils.w("进入游戏", jsonData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (jsonData != null) {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // Missing keys count as 0. For {"isFrom":1,"isReal":1}, openRealName
                        // becomes "0"; for isReal 0 it becomes "1". An isFrom other than 0 or 1
                        // changes nothing.
                        int isReal = jsonObject.has("isReal") ? jsonObject.getInt("isReal") : 0;
                        int isFrom = jsonObject.has("isFrom") ? jsonObject.getInt("isFrom") : 0;
                        if (isFrom == 0) {
                            if (channelUser != null) {
                                setUserInfo(channelUser);
                            }
                        } else if (isFrom == 1) {
                            ChannelUserCenter.getInstance().getChannelUser().setOpenRealName(isReal == 1 ? "0" : "1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when jsonData is null or parsing throws, so entering the game always
                // closes this screen.
                destroyWebView();
                finish();
            }
        });
    }

    /**
     * 账号保存到本地数据库
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void localStorageAccount(String data) {
        LogUtils.d("localStorageAccount");
        try {
            JSONObject json = new JSONObject(data);

            // The casts require account, password, type and sessionId to be JSON strings and id to
            // be a JSON integer. A missing key throws JSONException, which is caught below. A
            // value of another type throws ClassCastException, which this catch does not handle.
            String account = (String) json.get("account");
            String password = (String) json.get("password");
            String type = (String) json.get("type");
            String sessionId = (String) json.get("sessionId");
            int id = (int) json.get("id");

            user = new UserBean();
            user.setUsername(account);
            user.setPassword(password);
            user.setType(type);
            user.setSessionId(sessionId);
            user.setId(id);
            ASLCenter.getInstance().saveUserBean(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地所有账号
     *
     * @return
     */
    @JavascriptInterface
    @Override
    public String getUserInfo() {
        // Returns ASLCenter's cached account list text to the page unchanged.
        String usersCache = ASLCenter.getInstance().getUserBeanCache();
        LogUtils.d("getUserInfo", usersCache);
        return usersCache;
    }

    @JavascriptInterface
    @Override
    public String getKname() {
        // The fixed default is returned until a "kname" value is stored; getKnameLong works the
        // same way with "knameLong".
        return AppSPreferencesUtils.getString(this, "kname", "乐游");
    }

    @JavascriptInterface
    @Override
    public String getKnameLong() {
        return AppSPreferencesUtils.getString(this, "knameLong", "乐游");
    }

    /**
     * 获取本地最后一个账号
     *
     * @return
     */
    @JavascriptInterface
    @Override
    public String getLastInfo() {
        UserBean lastInfo = ASLCenter.getInstance().getLastUserBean();
        String username = lastInfo.getUsername();
        String password = lastInfo.getPassword();
        String type = lastInfo.getType();
        String sessionId = lastInfo.getSessionId();
        int id = lastInfo.getId();
        JSONObject data = new JSONObject();
        try {
            // String.valueOf turns null fields into the text "null", and id is sent as text, so an
            // id of 12 arrives as "12".
            data.put("account", String.valueOf(username)).put("password", String.valueOf(password)).put("type", String.valueOf(type))
                    .put("sessionId", String.valueOf(sessionId)).put("id", String.valueOf(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("getLastInfo", "最后一条记录是" + username);
        return data.toString();
    }

    /**
     * 删除本地UserBean
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void delLocalAccount(String data) {
        LogUtils.d("delLocalAccount", data);
        try {
            JSONObject json = new JSONObject(data);
            String account = json.getString("account");

            // Deletion is keyed only by the "account" value. The remaining cache is then logged
            // with its length.
            ASLCenter.getInstance().deleteUserBeanByAccount(account);
            String after = ASLCenter.getInstance().getUserBeanCache();
            LogUtils.d("delLocalAccount", "删除记录-剩下" + after + "长度：" + after.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机闪验的悬浮窗帐号使用
     */
    @JavascriptInterface
    @Override
    public void ChangeAccount(String newusername) {
        LogUtils.d("ChangeAccount", "修改手机用户，新的为：" + newusername);
        UserBean lastInfo = ASLCenter.getInstance().getLastUserBean();
        String oldusername = lastInfo.getUsername();
        String password = lastInfo.getPassword();
        String type = lastInfo.getType();
        String sessionId = lastInfo.getSessionId();
        int id = lastInfo.getId();
        // Only a last-saved account of type "phone" is renamed. A copy with the new name and the
        // old password, type, session and id is saved first, and the old name is deleted
        // afterwards.
        if (type != null && type.equals("phone")) {
            user = new UserBean();
            user.setUsername(newusername);
            user.setPassword(password);
            user.setType(type);
            user.setSessionId(sessionId);
            user.setId(id);

            ASLCenter.getInstance().saveUserBean(user);
            ASLCenter.getInstance().deleteUserBeanByAccount(oldusername);
        }


    }

    /**
     * 本地数字账号保存
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void localStorageNumberAccount(String data) {
        LogUtils.d("localStorageNumberAccount");
        try {
            JSONObject json = new JSONObject(data);
            // Both fields must be JSON strings. A missing key is caught as JSONException and
            // nothing is saved.
            String account = (String) json.get("account");
            String password = (String) json.get("password");
            numberUser = new UserNumberBean();
            numberUser.setUsername(account);
            numberUser.setPassword(password);

            ASLCenter.getInstance().saveUserNumberBean(numberUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地数字账号
     *
     * @return
     */
    @JavascriptInterface
    @Override
    public String getUserNumberInfo() {
        String usersCache = ASLCenter.getInstance().getUserNumberBeanCache();
        LogUtils.d("getUserNumberInfo", usersCache);
        return usersCache;
    }

    /**
     * 获取本地数字最后一个账号
     *
     * @return
     */
    @JavascriptInterface
    @Override
    public String getLastNumberInfo() {
        // As in getLastInfo, null fields are sent as the text "null".
        UserNumberBean lastInfo = ASLCenter.getInstance().getLastUserNumberBean();
        String username = lastInfo.getUsername();
        String password = lastInfo.getPassword();
        LogUtils.d("getLastNumberInfo", "最后一条记录是" + username);
        JSONObject data = new JSONObject();
        try {
            data.put("account", String.valueOf(username)).put("password", String.valueOf(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 标记为非游客并写入SharedPreferences
     */
    @JavascriptInterface
    @Override
    public void setUserToSp() {
        LogUtils.d("setUserToSp", null);
        // Writes the same non-tourist marker as setUserInfo, then updates the current user and
        // closes the screen before the float button is shown.
        SharedPreferences sharedPreferences = this.getSharedPreferences("fristlogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("flag", "1");
        editor.commit();

        ChannelUserCenter.getInstance().getChannelUser().setIsTourists(false);
        finish();
        ChannelUserCenter.getInstance().showFloatButton();
    }

    /**
     * 删除本地数字UserNumberBean
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void delLocalNuberAccount(String data) {
        LogUtils.d("delLocalNuberAccount", data);
        try {
            JSONObject json = new JSONObject(data);
            String account = json.getString("account");
            // Mirrors delLocalAccount for the numeric-account store.
            ASLCenter.getInstance().deleteUserNumberBeanByAccount(account);
            String after = ASLCenter.getInstance().getUserNumberBeanCache();
            LogUtils.d("删除记录-剩下", after + "长度：" + after.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief 调起某应用的入口
     * @param jsonData
     */
    @JavascriptInterface
    @Override
    public void startApp(String jsonData) {
        // jsonData is only logged. The implicit intent carries isconfirm "1" and gameName, and the
        // returned token is handled in onActivityResult under REQUEST_CODE_TOKEN.
        LogUtils.d("startApp", jsonData);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("android.intent.test2.CALL");
        bundle.putString("isconfirm", "1");
        bundle.putString("gameName", gameName);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_TOKEN);
    }

    /**
     * 跳转APP社区
     *
     * @param jsonData
     */
    @JavascriptInterface
    @Override
    public void toAppCommunity(String jsonData) {
        LogUtils.d("toAppCommunity", jsonData);
        String communityUrl = "";
        String account = "";
        String imgurl = "";

        try {
            // getString stops at the first missing key, and later fields keep their empty
            // defaults. An empty url then shows the failure toast instead of launching.
            JSONObject json = new JSONObject(jsonData);
            communityUrl = json.getString("url");
            this.userId = json.getString("user_id");
            account = json.getString("account");
            imgurl = json.getString("imgurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(communityUrl)) {
            Toast.makeText(UserContainerActivity.this, "跳转APP社区失败，请重试", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.test3.CALL");
        Bundle bundle = new Bundle();
        bundle.putString("CommunityUrl", communityUrl);
        bundle.putString("user_id", this.userId);
        bundle.putString("account", account);
        bundle.putString("imgurl", imgurl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转客服服务
     */
    @JavascriptInterface
    @Override
    public void toCustomerService(String jsonData) {
        LogUtils.d("toCustomerService", jsonData);
        String customerServiceUrl = "";
        String channelUserId = "";
        try {
            JSONObject json = new JSONObject(jsonData);
            // As in toAppCommunity, a missing key leaves the later values empty. checkUrl then
            // accepts only a non-empty URL that starts with "http".
            customerServiceUrl = json.getString("url");
            channelUserId = json.getString("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!checkUrl(customerServiceUrl, "解析客服地址")) {
            return;
        }
        // Seconds since the epoch. The sign is the MD5 of "game=G&channel_user_id=7&time=100"
        // followed by kefu_key, for gameName G, user 7 and time 100. The same three parameters and
        // the sign are appended with "&", so the page URL must already contain a query.
        int time = (int) (System.currentTimeMillis() / 1000);
        customerServiceUrl += "&game=" + gameName + "&channel_user_id=" + channelUserId + "&time=" + time + "&sign=" + MD5Utils.getMD5("game=" + gameName + "&channel_user_id=" + channelUserId + "&time=" + time + ChannelUrlConstant.kefu_key);
        LogUtils.d("toCustomerService", "客服接口:" + customerServiceUrl);
        Uri uri = Uri.parse(customerServiceUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }

    /**
     * 登出游戏
     */
    @JavascriptInterface
    @Override
    public void logout() {
        Log.w("logout", "logout");
        LogUtils.d("logout");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tourist's screen is finished first. The calls below still run, so the logout
                // is reported in either case.
                if (ChannelUserCenter.getInstance().getChannelUser().isIsTourists()) {
                    finish();
                }
                ChannelUserCenter.getInstance().isOnLine = false;
                // isOutLog must be set before onBackPressed, so that webBack finishes instead of
                // stepping back in history. IS_SWITCH then stops onPageFinished from starting the
                // login countdown.
                isOutLog = true;
                onBackPressed();
                ChannelConstant.IS_SWITCH = true;
                ChannelUserCenter.getInstance().isLogout = true;
                ChannelUserCenter.getInstance().logout();
            }
        });
    }

    /**
     * 退出SDK
     */
    @JavascriptInterface
    @Override
    public String exitApp() {
        LogUtils.d("exitApp");
        // Returns null at once; the exit and finish run later on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelUserCenter.getInstance().exit();
                UserContainerActivity.this.finish();
            }
        });
        return null;
    }

    /**
     * 加载界面
     */
    @JavascriptInterface
    @Override
    public void loadingHandler(int type) {
        LogUtils.d("loadingHandler", "type:" + type);
        // Only 1 shows the dialog; any other value, including 0, hides it.
        if (type == 1) {
            mUserContainerHelper.showLoadingProgressDialog();//0=隐藏，1=显示
        } else {
            mUserContainerHelper.closeLoadingProgressDialog();
        }
    }

    /**
     * 下载apk
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void downloadApk(String data) {
        LogUtils.d("downloadApk", null);
        mUserContainerHelper.downloadApk(data);
    }

    /**
     * phoneRegistere
     */
    @JavascriptInterface
    @Override
    public void honeRegistere() {
        // Kept as a bridge method that only logs.
        LogUtils.d("phoneRegistere 已被移除");
    }

    /**
     * 邀请好友
     */
    @JavascriptInterface
    @Override
    public void Invite(String data) {
        LogUtils.d("Invite", data);
    }

    /**
     * 切换帐号
     */
    @JavascriptInterface
    @Override
    public void switchLogin() {
        LogUtils.d("switchLogin", null);
        // The helper receives the WebView, so it can drive the page for the account switch.
        mUserContainerHelper.switchLogin(mWebView);
    }

    /**
     * 是否同意协议
     *
     * @return
     */
    @JavascriptInterface
    @Override
    public boolean isAgreeProtocol() {
        // Defaults to false until setAgreeProtocol stores a value.
        return AppSPreferencesUtils.getBoolean(getApplicationContext(), "isAgreeProtocol", false);
    }

    /**
     * 同意协议
     *
     * @param isAgree
     */
    @JavascriptInterface
    @Override
    public void setAgreeProtocol(boolean isAgree) {
        AppSPreferencesUtils.setBoolean(getApplicationContext(), "isAgreeProtocol", isAgree);
    }

    /**
     * 通过系统浏览器打开指定网址
     */
    @JavascriptInterface
    @Override
    public void openUrl(String data) {
        LogUtils.d("openUrl", data);

        try {
            JSONObject json = new JSONObject(data);

            // url must be a JSON string. A missing key is caught, and the system handles the VIEW
            // intent for any scheme given.
            String url = (String) json.get("url");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制到剪贴板
     *
     * @param data
     */

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void copyText(String data) {
        LogUtils.d("copyText", data);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", data);
        clipboardManager.setPrimaryClip(clipData);
        // The toast reports whether the clipboard holds a clip right after setting it.
        if (clipboardManager.hasPrimaryClip()) {
            Toast.makeText(UserContainerActivity.this, "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(UserContainerActivity.this, "没有值", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  修改昵称气泡弹窗
     * @param hintName
     * @param name
     */
    @JavascriptInterface
    @Override
    public void editName(String hintName, String name) {
        LogUtils.d("editName", "hint:"+hintName+ " contain:"+name);
        // Started with startActivity rather than for a result, so the edited value does not come
        // back through onActivityResult. editPhone works the same way with type "number".
        Intent intent = new Intent(UserContainerActivity.this, EdittextActivity.class);
        intent.putExtra("type","cn");
        intent.putExtra("visibility",true);
        intent.putExtra("placeholder",hintName);
        intent.putExtra("val",name);
        startActivity(intent);
    }

    /**
     *  修改手机号码气泡弹窗
     * @param hintPhone
     * @param phone
     */
    @JavascriptInterface
    @Override
    public void editPhone(String hintPhone, String phone) {
        LogUtils.d("editPhone", "hint:"+hintPhone+ " contain:"+phone);
        Intent intent = new Intent(UserContainerActivity.this, EdittextActivity.class);
        intent.putExtra("type","number");
        intent.putExtra("visibility",true);
        intent.putExtra("placeholder",hintPhone);
        intent.putExtra("val",phone);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK and a non-null intent. A token result is pushed into the
        // page only when the token is non-empty.
        if (requestCode == REQUEST_CODE_TOKEN && resultCode == Activity.RESULT_OK && data != null) {
            String token = data.getStringExtra("token");
            LogUtils.e("token::" + (TextUtils.isEmpty(token) ? "empty" : "received"));
            if (!TextUtils.isEmpty(token)) {
                // JSONObject.quote escapes the token, so a token ab"c becomes {"token":"ab\"c"}
                // and cannot break out of the notifyToken call.
                String json = "{\"token\":" + JSONObject.quote(token) + "}";
                LogUtils.d("app回调token到sdk");
                mWebView.loadUrl("javascript:notifyToken(" + json + ")");
            }
        }
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            String editContent = data.getStringExtra("editContent");
            LogUtils.e("editContent::" + editContent);
            String json = "{\"content\":" + JSONObject.quote(editContent) + "}";
            // The callback name is checked again before it is placed into the script, so only a
            // plain or dotted identifier is ever executed.
            if (isCallbackName(editCallback)) {
                mWebView.loadUrl("javascript:" + editCallback + "(" + json + ")");
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(getClass().getName(), "onDestroy");
        // Dismisses any loading dialog still shown so it does not outlive the activity. The
        // WebView is then torn down before super.onDestroy.
        mUserContainerHelper.closeLoadingProgressDialog();
        destroyWebView();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The real-name page cannot be left with back; every other mode goes through webBack.
        if (methodtype == UserContainerActivity.TYPE_REALNAME) {
            LogUtils.w("当前是在实名认证，不允许后退");
        } else {
            webBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            if (methodtype != UserContainerActivity.TYPE_REALNAME) {
                webBack();
            } else {
                LogUtils.w("当前是在实名认证，不允许后退");
            }
            // Returning true consumes every back key press, so the default back handling never
            // runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void webBack() {
        // The checks run in a fixed order: the identify flag first, then the logout state, then
        // WebView history. The flag is cleared after finish so it applies only once.
        if (isNeedIdentify) {//当有关闭实名认证标志 并 点击返回按键时，主动退出SDK
            destroyWebView();
            finish();
            isNeedIdentify = false;
            return;
        }
        if (isOutLog) {
            destroyWebView();
            Log.d("channel sdk ==>", "12");
            finish();
            Log.d("channel sdk ==>", "13");
            // Backing out of the login page without a login reports a login failure; other modes
            // close silently.
            if (methodtype == UserContainerActivity.TYPE_LOGIN) {
                ChannelUserCenter.getInstance().setLoginFailCallback();
            }
        } else {
            // Pages inside the WebView are stepped back one at a time, and the activity finishes
            // only when history is empty.
            if (mWebView.canGoBack()) {
                mWebView.goBack();//返回上一页面
            } else {
                destroyWebView();
                finish();
                if (methodtype == UserContainerActivity.TYPE_LOGIN) {
                    ChannelUserCenter.getInstance().setLoginFailCallback();
                }
            }
        }
    }

    public void destroyWebView() {
        if (mWebView != null && containerviewLayout != null) {
            // The WebView is detached from its parent before destroy, so the view tree no longer
            // holds it.
            containerviewLayout.removeAllViews();
            mWebView.destroy();
        }
    }

    private static boolean isCallbackName(String name) {
        // Accepts a JavaScript identifier or a dotted path of them. For example, "app.onEdit"
        // passes, while "alert(1)" fails because of the parentheses. Null and empty names fail.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    private boolean checkUrl(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.v(name + "checkurl_url,没有值.");
            return false;
        }
        if (url.matches("http([\\d\\D])*")) {
            LogUtils.v(name + "checkurl_url," + name + ":" + url);
            return true;
        }
        LogUtils.v(name + "checkurl_url," + name + ",格式不对::" + url);
        return false;
    }

    /**
     * 拉起全屏键盘
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void fullKeyBoard(String data) {
        LogUtils.d("fullKeyBoard", "拉起全屏键盘:" + data);
        String type = "";
        String placeholder = "";
        boolean visibility = false;
        int minLength = 0;
        int maxLength = 0;
        String val = "";
        // Cleared first, so a failed or rejected request cannot reuse an older callback name.
        editCallback = "";

        try {
            JSONObject json = new JSONObject(data);
            // The keys are read in order, and parsing stops at the first missing one. If
            // "maxLength" is absent, callback and val are never read, editCallback stays empty,
            // and the method returns without opening the keyboard.
            type = json.getString("type");
            placeholder = json.getString("placeholder");
            visibility = json.getBoolean("visibility");
            minLength = json.getInt("minLength");
            maxLength = json.getInt("maxLength");
            editCallback = json.getString("callback");
            val = json.getString("val");
        } catch (JSONException e) {
            LogUtils.e("fullKeyBoard json解析错误" + e);
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(editCallback) || !isCallbackName(editCallback)) {
            return;
        }
        Intent intent = new Intent(UserContainerActivity.this, EdittextActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("type", type);
        mBundle.putBoolean("visibility", visibility);
        mBundle.putString("placeholder", placeholder);
        mBundle.putInt("minLength", minLength);
        mBundle.putInt("maxLength", maxLength);
        mBundle.putString("val", val);
        intent.putExtras(mBundle);
        // The edited text comes back under REQUEST_CODE_EDIT and is passed to editCallback.
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    /**
     * 简单的Toast
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void toastApi(String data) {
        LogUtils.d("toastApi", data);
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Toast.makeText(UserContainerActivity.this, data, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取应用状态
     *
     * @param data
     * @return
     */
    @JavascriptInterface
    @Override
    public int getAppStatus(String data) {//data={"package_name":"com.android.xx"}
        LogUtils.d("getAppStatus", "js:" + data);
        boolean isInstalled = false;
        String packageName;
        try {
            JSONObject json = new JSONObject(data);
            packageName = json.getString("package_name");
            if (SDKUtils.isAppInstalled(this, packageName)) {
                isInstalled = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns 1 when the package is installed. It returns 0 when the package is missing, the
        // JSON is invalid, or package_name is absent.
        return isInstalled ? 1 : 0;
    }

    /**
     * 获取DB
     *
     * @param key
     * @return
     */
    @JavascriptInterface
    @Override
    public String getItem(String key) {
        LogUtils.d("getItem", "key:" + key);
        String value = null;
        // A null key returns null without opening the database.
        if (key != null) {
            database = localStorageDBHelper.getReadableDatabase();
            // Passing null columns returns every column of the table, and index 1 is read as the
            // stored value. A missing key leaves value null.
            Cursor cursor = database.query("local_storage_table", null, "_id = ?", new String[]{key}, null, null, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(1);
                LogUtils.d("getItem", "value:" + value);
            }
            cursor.close();
            database.close();
        }
        return value;
    }

    /**
     * 保存DB
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    @Override
    public void setItem(String key, String value) {
        LogUtils.d("setItem", "key:" + key + " value:" + value);
        // Null keys and null values are ignored, so a stored value is never null. That lets
        // getItem's null result mean the key is absent.
        if (key == null || value == null) {
            return;
        }
        // getItem opens and closes its own readable connection before the writable one is opened
        // here. The result chooses between update and insert, so each key keeps a single row.
        String dbValue = getItem(key);
        database = localStorageDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", key);
        cv.put("value", value);
        if (dbValue != null) {//覆盖
            database.update("local_storage_table", cv, "_id = ?", new String[]{key});
        } else {//新建
            database.insert("local_storage_table", null, cv);
        }
        database.close();
    }

    /**
     * 删除指定DB
     *
     * @param key
     */
    @JavascriptInterface
    @Override
    public void removeItem(String key) {
        LogUtils.d("removeItem", "key:" + key);
        if (key == null) {
            return;
        }
        database = localStorageDBHelper.getWritableDatabase();
        // Deletes the row with this key; an absent key deletes nothing.
        database.delete("local_storage_table", "_id = ?", new String[]{key});
        database.close();
    }

    /**
     * 删除所有DB
     */
    @JavascriptInterface
    @Override
    public void clear() {
        LogUtils.d("clear", null);
        database = localStorageDBHelper.getWritableDatabase();
        // Null selection arguments delete every row in local_storage_table.
        database.delete("local_storage_table", null, null);
        database.close();
    }

    /**
     * 测试支付
     */
    @JavascriptInterface
    @Override
    public void testPayAttribution() {
        // Forwards directly to ChannelUserCenter.testPay with no input from the page.
        ChannelUserCenter.getInstance().testPay();
    }

    /**
     * Decides which links stay in this WebView and starts the login countdown after a page loads.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.w("shouldOverrideUrlLoading", url);
            if (view != null && !TextUtils.isEmpty(url)) {
                // 本地html包和SDK服务器的页面在本界面打开，其它网页交给系统浏览器
                if (url.startsWith(UrlManager.getOnelevelUrl("")) || url.startsWith(UrlManager.getBaseUrl())) {
                    view.loadUrl(url);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page load, but only in login mode while isFirst is false.
            // IS_SWITCH, set by logout, suppresses the countdown.
            if (methodtype == UserContainerActivity.TYPE_LOGIN && !isFirst) {
                if(ChannelConstant.IS_SWITCH){
                    return;
                }
                mWebView.loadUrl("javascript:letCountdown();");//倒计时
            }
        }
    }

}
