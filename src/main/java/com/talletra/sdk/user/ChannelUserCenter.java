/*
 * Singleton that runs the user side of the SDK on one host activity: login, account switching,
 * logout, exit and the floating button menu. initUserCenter stores the activity, preferences and
 * listeners, and most later calls return early or do nothing until it has run. login opens
 * UserContainerActivity, and results come back through setUser, switchLogin or
 * setLoginFailCallback, which build a ChannelLoginBean for the game's listeners and then show the
 * floating button. Nearly every action is posted to the main thread through one lazily made
 * Handler. Shared state (mActivity, mChannelUser, isHideFV, isOnLine) ties the login results to
 * the lifecycle callbacks and to eventCode from FloatViewService.
 */
package com.talletra.sdk.user;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.http.Https;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.interfaces.ILifeCycle;
import com.talletra.sdk.common.interfaces.IUIDownloadListener;
import com.talletra.sdk.common.receiver.NetworkConnectChangedReceiver;
import com.talletra.sdk.common.utils.ActivityUtils;
import com.talletra.sdk.common.utils.DownLoadUIUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.common.utils.AppSPreferencesUtils;
import com.talletra.sdk.common.utils.ToastUtils;
import com.talletra.sdk.common.view.MessageTipAlertDialog;
import com.talletra.sdk.user.activity.UserContainerActivity;
import com.talletra.sdk.user.bean.ChannelLoginBean;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.bean.ChannelUser;
import com.talletra.sdk.user.constants.UserConstant;
import com.talletra.sdk.user.interfaces.DialogBackListener;
import com.talletra.sdk.user.interfaces.FloatEventListener;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.IWindowBackListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.talletra.sdk.user.service.FloatViewService;
import com.talletra.sdk.user.view.ChannelDialog;
import com.talletra.sdk.user.view.ChannelQuickGameWindow;
import com.talletra.sdk.user.wx.WXAPIManager;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;

/**
 * Receives floating button taps through eventCode, activity lifecycle calls through ILifeCycle,
 * and network-restored events through hasNet.
 */
public class ChannelUserCenter implements FloatEventListener, ILifeCycle, NetworkConnectChangedReceiver.HasNetListener {
    /**
     * Event codes delivered by FloatViewService to eventCode; values 0 to 4 select one menu entry
     * each.
     */
    private final static int CENTER_VIEW = 0;
    private final static int SOCIAL_VIEW = 1;
    private final static int KEFU_VIEW = 2;
    private final static int HIDE_VIEW = 3;
    private final static int IDENTIFY_VIEW = 4;

    /**
     * Read by onResume to choose between showing and hiding the float button; logout and a
     * declined tourist prompt reset it to false.
     */
    public boolean isOnLine = false;
    public boolean isFirst = false;
    public String sessionId;
    /**
     * Set true when a tourist declines the prompt after login or switch; initUserCenter resets it
     * to false.
     */
    public boolean isLogout;

    private Activity mActivity;
    /**
     * Created on first use by runOnUiThread and bound to the main looper, so posted work runs on
     * the UI thread whatever thread calls in.
     */
    private Handler mMainThreadHandler;

    ILoginListener mILoginListener;
    IExitListener mIExitListener;
    IInitListener mIInitListener;
    ISwitchLoginListener mISwitchLoginListener;
    DownLoadUIUtils mDownLoadUIUtils;
    FloatViewService mFloatService;
    NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;


    /**
     * Created lazily by getInstance; every caller shares this one instance and its state.
     */
    private static ChannelUserCenter instance;
    public boolean iswechatLogin = false;
    /**
     * Set to a fixed tag each time a float menu entry is dispatched, whether or not the opened
     * screen passes its checks.
     */
    public String startTrack_Flag_02 = "";

    /**
     * Null means nobody is logged in; safety() also treats a uid of -1 as logged out.
     */
    private ChannelUser mChannelUser;
    SharedPreferences preferences;

    /**
     * Checks for null twice, the second time while holding the class lock, so concurrent first
     * calls create only one instance.
     */
    public static ChannelUserCenter getInstance() {
        if (instance == null) {
            synchronized (ChannelUserCenter.class) {
                if (instance == null) {
                    instance = new ChannelUserCenter();
                }
            }
        }
        return instance;
    }

    public void setChannelUser(ChannelUser mChannelUser) {
        this.mChannelUser = mChannelUser;
    }

    public ChannelUser getChannelUser() {
        return mChannelUser;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public DownLoadUIUtils getDownLoadUI() {
        return mDownLoadUIUtils;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public IInitListener getChannelInitListener() {
        return mIInitListener;
    }

    /**
     * SDK 初始化
     *
     * @param mActivity           当前页面
     * @param preferences         保存数据对象
     * @param iInitListener       初始化回调
     * @param switchLoginListener 切换账号回调
     * @param payListener         测试支付回调
     */
    public void initUserCenter(Activity mActivity, SharedPreferences preferences, IInitListener iInitListener, ISwitchLoginListener switchLoginListener, TestPayListener payListener) {
        // Must run before login, exit or initBroadcast, which check mActivity or preferences and
        // do nothing while they are null.
        this.mActivity = mActivity;
        LogUtils.w("ChannelUserCenter initUserCenter -> " , ( "activity:" + (this.mActivity != null ? mActivity.getClass().getName() : " Null")));
        this.mIInitListener = iInitListener;
        this.mISwitchLoginListener = switchLoginListener;
        this.preferences = preferences;
        this.mTestPayListener = payListener;
        // Resets the session so a repeated init starts logged out, and clears isHideFV so the
        // float button can be shown again after a user hid it.
        this.isLogout = false;
        this.sessionId = null;
        this.isHideFV = false;
        // The WeChat API is set up only when the app data flag for the WeChat plugin is true; the
        // default is false.
        if (ChannelConstant.appData.getBoolean(ChannelConstant.KEY_USER_PLUGIN_WX, false)) {
            WXAPIManager.getInstance().initWxApi(this.mActivity);
            WXAPIManager.getInstance().registerReceiver();
        }

        // Any failure here is only printed; mFloatService may then stay null, which every later
        // float call checks before use.
        try {
            mFloatService = FloatViewService.getInstance(mActivity);
            mFloatService.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广播重连
     *
     * @param mDownLoadUIUtils
     */
    public void initBroadcast(DownLoadUIUtils mDownLoadUIUtils) {
        // Silently does nothing if initUserCenter has not set an activity yet, and in that case
        // the downloader is not stored either.
        if (mActivity != null) {
            this.mDownLoadUIUtils = mDownLoadUIUtils;
            // Each call registers a new receiver and overwrites the field, so onDestroy
            // unregisters only the latest one.
            mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
            mNetworkConnectChangedReceiver.setHasNetListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            //注册广播
            mActivity.registerReceiver(mNetworkConnectChangedReceiver, filter);
        }
    }

    /**
     * 登录，结果经 setUser(ChannelUser user) 回调
     *
     * @param listener
     */
    public void login(final ILoginListener listener) {
        LogUtils.w("start login");
        // Without init the call just returns: the listener is not stored and no login callback is
        // delivered.
        if (mActivity == null || preferences == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is stored only when this block runs. If basicSafety() then stops the
                // attempt, no login callback is delivered at all.
                mILoginListener = listener;
                if (basicSafety()) return;
                // When the local HTML pages are missing, they are downloaded first and login is
                // called again, so the posted checks run once more before the screen opens.
                if (!UrlManager.existHtml(ChannelUserCenter.this.mActivity)) {
                    LogUtils.w("登录本地UI不存在，去加载UI资源");
                    new DownLoadUIUtils(ChannelUserCenter.this.mActivity, null, preferences, new IUIDownloadListener() {
                        @Override
                        public void complete() {
                            LogUtils.d("加载UI资源完毕，继续登录");
                            login(listener);
                        }
                    }).checkUpdate();
                    return;
                }

                // Defaults to true until setUser stores false after the first successful login.
                boolean isFirstLogin = ChannelUserCenter.this.preferences.getBoolean(ChannelConstant.Channel_ISFIRSTLOGIN, true);
                UserContainerActivity.login(ChannelUserCenter.this.mActivity, isFirstLogin);
            }
        });
    }

    /**
     * Always posts, even when already on the main thread, so the action runs on a later loop turn
     * and never inside the caller; a null action is ignored.
     */
    public void runOnUiThread(Runnable action) {
        if (action == null) {
            return;
        }
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        mMainThreadHandler.post(action);
    }

    /**
     * Returns true when the action must be skipped. It includes every check in basicSafety() and also
     * requires a logged-in user.
     */
    private boolean safety() {
        if (basicSafety()) return true;
        // A stored user with uid -1 counts as not logged in, the same as no user at all.
        if(mChannelUser == null || mChannelUser.getUid() == -1){
            Log.e("channel sdk ==>", "用户没有登录，请先登录！！！");
            LogUtils.e("safety","用户没登录");
            return true;
        }
        return false;
    }

    /**
     * Returns true when the action must be skipped: no activity, an empty DIST_NAME, or no
     * network, and in the last case it also shows a toast.
     */
    private boolean basicSafety() {
        if(mActivity == null){
            LogUtils.e("basicSafety","mActivity == null");
            return true;
        }
        if (TextUtils.isEmpty(ChannelConstant.DIST_NAME)){
            LogUtils.e("basicSafety",ChannelConstant.class.getClass().getName(),"DIST_NAME == null");
            return true;
        }
        if (!Https.isNetworkAvailable(SDKUtils.getApp())){
            LogUtils.e("basicSafety","网络异常");
            ToastUtils.showShortToast("没有网络，请检查网络状况。");
            return true;
        }
        return false;
    }

    /**
     * Delivers the login result posted from the login screen; a null user reports code 0 to the
     * login listener, any other user stores the user and reports code 1 once accepted.
     */
    public void setUser(final ChannelUser user){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(user == null){
                    LogUtils.e("登录失败，user is null");
                    if (mILoginListener != null)
                        mILoginListener.loginListener(0, null);//登陆失败
                    return;
                }
                mChannelUser=user;

                // Written before the tourist check, so the next login passes false as the
                // first-login flag even if the tourist declines the prompt.
                saveBoolean(ChannelConstant.Channel_ISFIRSTLOGIN, false);
                // Tourists must confirm in a prompt: confirming reports success and shows the
                // float button; declining clears the user and session and marks a logout without
                // calling the login listener.
                if(user.isIsTourists()){
                    // With no activity the tourist prompt cannot be shown, so the user stays
                    // stored but no login callback is delivered.
                    if (mActivity == null) return;
                    ChannelQuickGameWindow channelQuickGameWindow = new ChannelQuickGameWindow(mActivity);
                    channelQuickGameWindow.setListener(new IWindowBackListener() {
                        @Override
                        public void back(boolean isBack) {
                            if (isBack) {
                                ChannelLoginBean loginBean = new ChannelLoginBean();
                                user.setIsTourists(true);
                                loginBean.setMobile(user.getMobile());
                                loginBean.setUid(user.getUid());
                                loginBean.setUserName(user.getUserName());//用户账号
                                loginBean.setSessionId(user.getSessionId());
                                loginBean.setMethod(user.getMethod());
                                LogUtils.w("setUser","登录账号（游客）为"+loginBean.toString());
                                if (mILoginListener != null)
                                    mILoginListener.loginListener(1, loginBean);//登陆成功
                                showFloatButton();
                            } else {
                                isOnLine = false;
                                isFirst = true;
                                mChannelUser = null;
                                sessionId = null;
                                ChannelUserCenter.getInstance().isLogout = true;
                            }
                        }
                    });
                    channelQuickGameWindow.setTextInfo("您目前使用的是游客账号，为了账号的安全以及享受更好的服务，建议尽快升级为正式用户。");
                    channelQuickGameWindow.show();
                }else {
                    // Regular users get the success callback at once, with the same fields copied
                    // into the bean as in the tourist path.
                    ChannelLoginBean loginBean = new ChannelLoginBean();
                    loginBean.setMobile(user.getMobile());
                    loginBean.setUid(user.getUid());
                    loginBean.setUserName(user.getUserName());//用户账号
                    loginBean.setSessionId(user.getSessionId());
                    loginBean.setMethod(user.getMethod());
                    LogUtils.i("setUser","登录账号（普通用户）为"+loginBean.toString());
                    if (mILoginListener != null){
                        mILoginListener.loginListener(1, loginBean);//登陆成功
                    }

                    showFloatButton();
                }
            }
        });
    }

    /**
     * Unlike setUser, this runs on the caller's thread and does not store a user; showFloatButton
     * then passes safety() only if mChannelUser was set elsewhere.
     */
    public void wxLoginSucceed( ChannelLoginBean bean){
        if (mILoginListener != null)
        {
            mILoginListener.loginListener(1, bean);//登陆成功
        }

        showFloatButton();
    }

    /**
     * commit() writes synchronously; when preferences is null the value is not saved.
     */
    private void saveBoolean(String key, boolean value) {
        if(preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    /**
     * Reports code 0 with a null bean to the login listener stored by the most recent login call.
     */
    public void setLoginFailCallback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("setLoginFailCallback");
                if (mILoginListener != null)
                    mILoginListener.loginListener(0,null);//登陆失败
            }
        });
    }

    /**
     * 注销登录
     */
    public void logout() {

        // The user is cleared and the float button hidden first; sessionId is reset and outlog
        // called only when an init listener was supplied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isOnLine = false;
                isFirst = true;
                if (mFloatService != null) mFloatService.hideView();//隐藏浮标
                mChannelUser = null;
                if (mIInitListener != null) {
                    sessionId = null;
                    mIInitListener.outlog();
                }
            }
        });
    }


    /**
     * 切换账号后执行这个方法
     *
     * @param user
     */
    public void switchLogin(final ChannelUser user) {
        // Same flow as setUser, but it reports to the switch-account listener, does not write the
        // first-login flag and does not show the float button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(user == null){
                    LogUtils.e("switchLogin","切换账号失败，user=null");
                    if (mISwitchLoginListener != null)
                        mISwitchLoginListener.switchLogin(0, null);
                    return;
                }
                mChannelUser = user;
                if(user.isIsTourists()){
                    // Uses checkActivityLife rather than a null check, so a finishing or destroyed
                    // activity also stops the tourist prompt and no callback is delivered.
                    if (!ActivityUtils.checkActivityLife(mActivity)) return;
                    ChannelQuickGameWindow channelQuickGameWindow = new ChannelQuickGameWindow(mActivity);
                    channelQuickGameWindow.setListener(new IWindowBackListener() {
                        @Override
                        public void back(boolean isBack) {
                            if( isBack ) {
                                //确定游客用户账号
                                user.setIsTourists(true);
                                ChannelLoginBean loginBean = new ChannelLoginBean();
                                loginBean.setMobile(user.getMobile());
                                loginBean.setUid(user.getUid());
                                loginBean.setUserName(user.getUserName());//用户账号
                                loginBean.setSessionId(user.getSessionId());
                                loginBean.setMethod(user.getMethod());
                                LogUtils.w("switchLogin","切换账号（游客）为"+loginBean.toString());
                                if (mISwitchLoginListener != null)
                                    mISwitchLoginListener.switchLogin(1, loginBean);
                            }else {
                                //退出游客用户账号
                                isOnLine = false;
                                // Same reset as a declined tourist prompt in setUser; no switch
                                // callback is delivered in this case.
                                isFirst = true;
                                mChannelUser = null;
                                sessionId = null;
                                ChannelUserCenter.getInstance().isLogout = true;
                            }
                        }
                    });
                    channelQuickGameWindow.setTextInfo("您目前使用的是游客账号，为了账号的安全以及享受更好的服务，建议尽快升级为正式用户。");
                    channelQuickGameWindow.show();
                }else {
                    ChannelLoginBean loginBean = new ChannelLoginBean();
                        loginBean.setMobile(user.getMobile());
                        loginBean.setUid(user.getUid());
                        loginBean.setUserName(user.getUserName());//用户账号
                        loginBean.setSessionId(user.getSessionId());
                        loginBean.setMethod(user.getMethod());
                    LogUtils.w("switchLogin","切换账号（普通用户）为"+loginBean.toString());
                    if (mISwitchLoginListener != null)
                        mISwitchLoginListener.switchLogin(1, loginBean);
                }
            }
        });

    }

    /**
     * 退出执行这个方法
     */
    public void exit(final IExitListener iExitListener) {
        LogUtils.w("exit game start");
        if (mActivity == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIExitListener = iExitListener;
                // The stored switch defaults to "0", which selects the native dialog.
                String sw_close = AppSPreferencesUtils.getString(mActivity.getApplicationContext(),"sw_close","0");
                // The H5 exit screen is used only when the remote switch is "1" and the checks
                // pass; otherwise the native confirm dialog is shown. When offline, basicSafety() also
                // shows its toast before the dialog appears.
                if(sw_close.equals("1") && !basicSafety()){
                    LogUtils.w("调用H5退出界面");
                    UserContainerActivity.exit(mActivity);
                }else {
                    final ChannelDialog channelDialog = new ChannelDialog(mActivity);
                    channelDialog.setTextTitles("提示", "是否退出游戏？", "确定", "取消");
                    channelDialog.setListener(new DialogBackListener() {
                                                  @Override
                                                  public void back(boolean isBack) {
                                                      // Only the confirm button acts, and only when a
                                                      // listener was given; cancel just closes the dialog.
                                                      if (isBack) {
                                                          if (mIExitListener != null) {
                                                              exit();
                                                          }
                                                      }
                                                  }
                                              }
                    );
                    channelDialog.show();
                }
            }
        });
    }

    /**
     * Clears the user and reports 1 to the exit listener stored by exit(IExitListener); before
     * that call nothing is reported.
     */
    public void exit() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChannelUser = null;
                if (mIExitListener != null)
                    mIExitListener.ExitListener(1);//在这个里面退出
            }
        });
    }


    /**
     * 实名认证方法，实名认证点击执行这个方法
     */
    public void identify() {
        toIdentify();
    }
    
    /**
     * With no user logged in the uid is 0, which WXAPIManager answers with the failure result.
     */
    public void showWeChatAuthorizationDialog(@NonNull IWXAuthorizationListener listener){
        // The activity and uid are read when the dialog is requested, not when the user answers
        // it.
        WXAPIManager.getInstance().showWeChatAuthorizationDialog(mActivity,mChannelUser == null ? 0 : mChannelUser.getUid(),listener);
    }
    /**
     * SDK 浮标点击的时候，  SDK初始化，登录成功后必须要执行这个方法显示浮标
     */
    public void showFloatButton() {
        // Checks run in order: the activity must be alive, the user must not have hidden the
        // button, then safety() must pass, so an offline device also gets the network toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.d("showFloatButton", "isHideFV=" + isHideFV);
                    if (!ActivityUtils.checkActivityLife(mActivity)) return;

                    if (isHideFV) return;//默认主动调用hide后，无法通过onpause等状态调用显示方法
                    if (safety()) return;
                    Log.i("channel sdk ==>", "showFloatButton");
                    LogUtils.d("showFloatButton", "登陆成功  显示浮标");
                    if (mFloatService != null) mFloatService.showView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideFloatButton() {
        // Posted like the other float actions, so it runs after any show request that was already
        // queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped when no user is logged in. When offline, basicSafety() also shows its
                // network toast here, which onPause can trigger.
                if (safety()) return;
                Log.w("channel sdk ==>", "隐藏浮标");
                LogUtils.w("隐藏浮标");
                if (mFloatService != null) mFloatService.hideView();//隐藏浮标
            }
        });

    }

    /**
     * Skipped when no user is logged in, in which case the float view is not destroyed.
     */
    protected void destroyFloatButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (safety()) return;
                Log.w("channel sdk ==>", "销毁浮标");
                LogUtils.w("销毁浮标");
                if (mFloatService != null) mFloatService.destroyView();//销毁浮标
            }
        });
    }


    @Override
    public void onStart() {
        LogUtils.d("onstart");
    }

    @Override
    public void onRestart() {
        LogUtils.d("onRestart");
    }

    @Override
    public void onResume() {
        LogUtils.d("onResume");
        // Shows the button only when online and not hidden by the user; every other case tries to
        // hide it.
        if (!isHideFV && isOnLine) {
            Log.i("channel sdk ==>", "isOnline is:" + isOnLine);
            showFloatButton();
        }else {
            LogUtils.w("isHideFV:"+isHideFV,"isOnLine:"+isOnLine);
            hideFloatButton();
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("onPause");
        // Hiding on pause keeps the float view from lingering over other apps.
        hideFloatButton();
    }

    @Override
    public void onStop() {
        LogUtils.d("onStop");
    }

    @Override
    public void onDestroy() {
        LogUtils.d("onDestroy");
        try {

            // The destroy action is posted, so it runs after onDestroy returns; the receiver below
            // is removed synchronously.
            destroyFloatButton();//销毁浮标
            // Cleared on a later turn: the removal posted above needs the user.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChannelUser = null;
                }
            });
            // Nulling the field keeps a repeated onDestroy from unregistering the same receiver
            // twice.
            if (mNetworkConnectChangedReceiver != null) {//注销广播
                mActivity.unregisterReceiver(mNetworkConnectChangedReceiver);
                mNetworkConnectChangedReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult", "requestCode:" + requestCode, "resultCode:" + resultCode, "data:" + (data != null ? String.valueOf(data.getExtras()) : " null"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("onRequestPermissionsResult", "requestCode:" + requestCode, "permissions:" + permissions, "grantResults:" + grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.d("onNewIntent");
    }

    /**
     * Set by the hide entry in the float menu and reset only by initUserCenter, so onResume will
     * not show the button again until then.
     */
    public boolean isHideFV;

    @Override
    public void eventCode(int code) {
        // Community and customer service entries read a stored switch: "0", also the default,
        // shows a coming-soon toast and returns before the tag is set.
        switch (code) {
            case CENTER_VIEW: //用户中心
                toUserCenter();
                startTrack_Flag_02 = "J-02";
                break;
            case SOCIAL_VIEW: //应用社区
                String sw_community = AppSPreferencesUtils.getString(mActivity,"sw_community","0");
                if ("0".equals(sw_community)){
                    LogUtils.w("悬浮球 社区" + " sw_community:" + sw_community);
                    Toast.makeText(mActivity,"敬请期待~", Toast.LENGTH_SHORT).show();
                    return;
                }
                toAppCommunity();
                startTrack_Flag_02 = "J-03";
                break;
            case KEFU_VIEW: //客服
                String sw_customer = AppSPreferencesUtils.getString(mActivity,"sw_customer","0");
                if (sw_customer.equals("0")){
                    LogUtils.w("悬浮球 客服" + " sw_customer:" + sw_customer);
                    Toast.makeText(mActivity,"敬请期待~", Toast.LENGTH_SHORT).show();
                    return;
                }
                toCustomerService();
                startTrack_Flag_02 = "J-04";
                break;
            case HIDE_VIEW://隐藏浮标
                // Setting isHideFV before hiding makes later showFloatButton and onResume calls
                // leave the button hidden.
                isHideFV = true;
                if (mFloatService != null) mFloatService.hideView();
                break;
            case IDENTIFY_VIEW://实名认证
                toIdentify();
                break;

        }
    }

    protected void toIdentify(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    if (safety()) return;
                    // A stored value of "0", also the default, means real-name checks are switched
                    // off, so only a coming-soon toast is shown.
                    String realNameSwitch = AppSPreferencesUtils.getString(mActivity, "sw_loginRealName", "0");
                    if ("0".equals(realNameSwitch)){
                        Toast.makeText(mActivity,"敬请期待~",Toast.LENGTH_SHORT).show();
                        LogUtils.w("当前没有开始实名制");
                        return;
                    }
                    LogUtils.w("toIdentify","mChannelUser:"+mChannelUser.toString());
                    // An openRealName of "0" makes this open a notice dialog saying the account is
                    // already verified; any other value opens the verification screen.
                    if ("0".equals(mChannelUser.getOpenRealName())){
                        MessageTipAlertDialog messageTipAlertDialog = new MessageTipAlertDialog(mActivity);
                        messageTipAlertDialog.setTitleText("温馨提示");
                        messageTipAlertDialog.setContentText("您已经实名了。");
                        messageTipAlertDialog.setConfirmText("知道了");
                        messageTipAlertDialog.show();
                    }else {
                        UserContainerActivity.toIdentify(mActivity);
                    }
            }
        });

    }
    protected void toUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // safety() guarantees mChannelUser is non-null before the tourist flag is read on the next
        // line.
        if (safety()) return;
        Intent intent = new Intent(mActivity, UserContainerActivity.class);
        // The tourist flag travels under the extra key "user" so the user center can tell tourist
        // accounts from regular ones.
        intent.putExtra("user",mChannelUser.isIsTourists());
        UserContainerActivity.toUserCenter(mActivity, intent);
            }
        });

    }

    protected void toAppCommunity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (safety()) return;
                UserContainerActivity.toAppCommunity(mActivity);
            }
        });

    }

    protected void toCustomerService() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (safety()) return;
                UserContainerActivity.toCustomerService(mActivity);
            }
        });
    }


    @Override
    public void hasNet() {
        DownLoadUIUtils downLoadUI = getInstance().getDownLoadUI();
        if (downLoadUI == null) {
            downLoadUI = new DownLoadUIUtils(getInstance().getActivity(), getInstance().getChannelInitListener(), getInstance().getPreferences(), null);
        }
        downLoadUI.checkUpdate();
    }


    /**
     * Returns the shared constant array itself, so changes made by a caller affect every later
     * reader.
     */
    public String[] getUserCenterAllActivities() {
        return UserConstant.ACTIVITYS;
    }

    public void submitExtraData(ChannelSubmitParams channelSubmitParams) {
    }

    TestPayListener mTestPayListener;

    /**
     * Calls the TestPayListener given to initUserCenter; it is not checked for null.
     */
    public void testPay() {
        mTestPayListener.testPayBack();
    }
}
