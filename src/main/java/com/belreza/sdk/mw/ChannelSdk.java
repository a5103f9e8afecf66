/*
 * Bridges the channel game center to the TempSDK framework through a lazily created singleton. The
 * singleton is itself the listener for init, login, switch-login, exit, test-pay and permission
 * events. initSDK resets state, starts the OAID lookup, reads the version parameter and, after a
 * one-second delay on the UI thread, starts channel init. A login requested before init completes
 * is remembered and replayed from the init-success callback. The inherited state field tracks the
 * lifecycle and gates login, while the login bean stored on success supplies uid, account and
 * session for payments.
 */
package com.belreza.sdk.mw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.talletra.sdk.common.constant.ChannelCode;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IIPermissionListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.report.ReportManager;
import com.talletra.sdk.common.utils.AppConfigAdvUtil;
import com.talletra.sdk.gamecenter.ChannelGameCenter;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.user.bean.ChannelLoginBean;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.google.gson.Gson;
import com.qq.gdt.action.ActionUtils;
import com.talletra.sdk.user.privacy.SDKTools;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.inter.IActivityCallback;
import com.talletra.sdk.common.utils.LogUtils;
import com.belreza.sdk.utils.NetworkUtils;
import com.talletra.sdk.common.utils.SDKUtils;

public class ChannelSdk extends com.belreza.sdk.ChannelSdk implements ILoginListener, IExitListener, IInitListener, ISwitchLoginListener, TestPayListener, IIPermissionListener {

    /**
     * Key in SDKParams for the channel SDK version: the upper-cased prefix joined to
     * _SDK_VERSION_NAME.
     */
    private static final String ChannelSDK_VERSION_NAME = "yqfm".toUpperCase() + "_SDK_VERSION_NAME";
    private String mChannelSDKVersionName;
    /**
     * Stays empty until the OAID callback in initOaid delivers a value; that value is also copied
     * into ChannelConstant.initParams.
     */
    public String mOaid = "";
    public static final String LOG_TAG = "channelmw sdk ==>";
    public static final String SDK_NAME = "channel";
    private Activity mActivity;
    /**
     * Null until a successful login; while it is null, getChannelPayParam uses empty strings for
     * uid, account and session.
     */
    private ChannelLoginBean mChannelLoginBean;

    private static ChannelSdk instance = null;

    /**
     * Set when login is called before init has finished; the init-success callback replays login
     * once and then clears it.
     */
    private boolean hasLoginRequest = false;

    private boolean isGDTOnResume = false;

    private boolean isGDTOnApplicationCreate = false;

    /**
     * Private, so getInstance is the only way to obtain the object; it starts in StateDefault.
     */
    private ChannelSdk() {
        state = SDKState.StateDefault;
    }

    public static ChannelSdk getInstance() {
        if (instance == null) {
            synchronized (ChannelSdk.class) {
                if (instance == null) {
                    instance = new ChannelSdk();
                }
            }
        }
        return instance;
    }

    @Override
    public String getOrderExtension() {
        return null;
    }

    @Override
    public String[] initSDK(Activity activity, SDKParams sdkParams) {
        AppConfigAdvUtil.getFunctionSwitch(activity);
        state = SDKState.StateIniting;
        hasLoginRequest = false;
        mActivity = activity;


        initOaid(mActivity);

        parseSDKParams(sdkParams);
        initSdk(activity);

        return new String[]{
                "login",
                "logout",
                "exit",
                "submitExtraData",
        };
    }

    @Override
    public void parseSDKParams(SDKParams sdkParams) {
        if (sdkParams.contains(ChannelSDK_VERSION_NAME)) {
            mChannelSDKVersionName = sdkParams.getString(ChannelSDK_VERSION_NAME);
        } else {
            mChannelSDKVersionName = "1.0.0";
        }

    }

    @Override
    protected void initSdk(Activity activity) {
        //sdk初始化
        ReportManager.getInstance().init(mActivity);
        setAllSdkListenser();
        SDKUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelGameCenter.initSdk(mActivity, ChannelSdk.this, ChannelSdk.this, ChannelSdk.this, ChannelSdk.this);
            }
        }, 1000);
    }

    @Override
    public void setAllSdkListenser() {
        TempSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ChannelGameCenter.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onStart() {
                ChannelGameCenter.onStart();
            }

            @Override
            public void onRestart() {
                ChannelGameCenter.onRestart();
            }

            @Override
            public void onResume() {
                ChannelGameCenter.onResume();
                ReportManager.getInstance().onResume(mActivity);
                LogUtils.w("Activity个数：" + SDKUtils.getActivityList().size());
            }

            @Override
            public void onPause() {
                ChannelGameCenter.onPause();
                ReportManager.getInstance().onPause(mActivity);
            }

            @Override
            public void onStop() {
                ChannelGameCenter.onStop();
            }

            @Override
            public void onDestroy() {
                state = SDKState.StateDefault;
                ChannelGameCenter.onDestroy();
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onCreate() {

            }

            @Override
            public void onNewIntent(Intent intent) {

                ChannelGameCenter.onNewIntent(intent);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                ChannelGameCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
                LogUtils.d("onRequestPermissionsResult============");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }


            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Key handling is delegated, and the returned value decides whether the key event
                // counts as handled.
                return ChannelGameCenter.onKeyDown(keyCode, ChannelSdk.this);
            }
        });
    }

    @Override
    public void login() {
        LogUtils.d("login 11111111");
        if (!checkNetWork()) {
            return;
        }
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            Log.w(LOG_TAG, "channel sdk 还没有初始化成功");
            hasLoginRequest = true;
            return;
        }
        LogUtils.w("state:" + state);

        state = SDKState.StateLogin;
        ChannelGameCenter.login(ChannelSdk.this);
    }

    @Override
    public void pay(final PayParams payParams) {
        if (!checkNetWork()) {
            return;
        }
        ChannelPayParam channelPayParams = getChannelPayParam(payParams);
        if (channelPayParams == null) {
            TempSDK.getInstance().onResult(11, "支付参数不能为空");
            return;
        }
        LogUtils.w("ChannelMWSDK channelPayParams:", payParams.toString());
        ChannelGameCenter.pay(channelPayParams, new PayCallBack() {

            @Override
            public void onPaySuccess(ChannelPayResult result) {
                // On success, code 10 is sent before the pay result. The extension carries the
                // channel result as JSON, and the amount is reported in yuan (ReportManager turns
                // 6 into 600 fen).
                PayResult payResult = new PayResult();
                payResult.setProductID(payParams.getProductId());
                payResult.setProductName(payParams.getProductName());
                payResult.setExtension(new Gson().toJson(result));
                TempSDK.getInstance().onResult(10, "channelsdk pay success");
                TempSDK.getInstance().onPayResult(payResult);
                ReportManager.getInstance().pay(payParams.getOrderID(),
                        payParams.getProductId(),
                        payParams.getProductName(),
                        result.getBuyNum(),
                        result.getPayChannel(),
                        result.getAmount(),
                        payParams.getPayWay() + "");
            }

            @Override
            public void onPayFail(String msg) {
                LogUtils.w(msg);
                TempSDK.getInstance().onResult(11, "channelsdk pay fail");
            }
        });
    }

    @Override
    public void logout() {
        if (!checkNetWork()) {
            return;
        }
        ChannelGameCenter.logout();

    }

    @Override
    public void exit() {
        ChannelGameCenter.exit(ChannelSdk.this);
    }


    @Override
    public boolean submitExtraData(UserExtraData data) {
        //提交角色上报
        ChannelGameCenter.submitExtraData(new ChannelSubmitParams());
        return false;
    }

    @Override
    public void initListener(int status, String msg) {

        LogUtils.w("init listener", "code:" + status, "msg:" + msg);

        switch (status) {
            case ChannelCode.INIT_FAIL:
                Log.d(LOG_TAG, "channel sdk init fail");
                state = SDKState.StateDefault;
                TempSDK.getInstance().onResult(2, "channel sdk init fail");
                break;

            case ChannelCode.INIT_SUCCEED:
                TempSDK.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.d(LOG_TAG, "channel sdk init success");
                        state = SDKState.StateInited;
                        InitResult initResult = new InitResult(false);
                        TempSDK.getInstance().onInitResult(initResult);
                        Log.d(LOG_TAG, "channel sdk init success 22 =initResult" + initResult);
                        TempSDK.getInstance().onResult(1, "channel sdk init success");
                        // login runs before the flag is cleared. Because state is already
                        // StateInited, it goes straight to channel login instead of queuing again.
                        // If the network is down, login reports code 0, and the queued request is
                        // then dropped by the clear.
                        if (hasLoginRequest) {
                            LogUtils.w("重新调用登录方法");
                            ChannelSdk.this.login();
                            hasLoginRequest = false;
                        }
                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    public void outlog() {
        Log.d(LOG_TAG, "sdk logout success");
        state = SDKState.StateInited;
        TempSDK.getInstance().onResult(8, "channel sdk logout success");
        TempSDK.getInstance().onLogout();
    }

    @Override
    public void switchLogin(int resultCode, ChannelLoginBean channelUser) {
        Log.d(LOG_TAG, "sdk logout success");
        state = SDKState.StateInited;
        TempSDK.getInstance().onResult(8, "channel sdk logout success");
        TempSDK.getInstance().onLogout();

    }

    @Override
    public void loginListener(int status, ChannelLoginBean channelUser) {
        String result;
        switch (status) {
            case ChannelCode.FAIL:
                state = SDKState.StateInited;
                TempSDK.getInstance().onResult(5, "channel sdk login fail");
                break;

            case ChannelCode.SUCCEED:
                state = SDKState.StateLogined;
                mChannelLoginBean = channelUser;
                result = "sessionId=" + mChannelLoginBean.getSessionId()
                        + "&channelSVCode=1.0.0&platformVersion="
                        + mChannelSDKVersionName;
                LogUtils.i("loginListener", "ChannelLoginBean:" + mChannelLoginBean.toString(), "result:" + result);
                TempSDK.getInstance().onResult(4, "channel sdk login success");
                TempSDK.getInstance().onLoginResult(result);
                //登录上报分包
                ReportManager.getInstance().login(mChannelLoginBean.getMethod(), mChannelLoginBean.getUid() + "");

                break;

            default:
                break;
        }

    }

    @Override
    public void ExitListener(int status) {
        switch (status) {
            case ChannelCode.EXIT_FAIL:
                Log.w(LOG_TAG, "channel sdk exit failed");
                TempSDK.getInstance().onResult(34, "channel sdk exit failed");
                break;

            case ChannelCode.EXIT_SUCCEED:
                state = SDKState.StateInited;
                TempSDK.getInstance().onResult(33, "channel sdk exit success");
                TempSDK.getInstance().onExitResult();
                break;

            default:
                break;
        }

    }

    /**
     * Reports code 0 to TempSDK when offline, so callers only need to return when this gives
     * false.
     */
    private boolean checkNetWork() {
        boolean isConnected = NetworkUtils.isConnected();
        if (!isConnected) {
            TempSDK.getInstance().onResult(0, "当前网络不可用");
            return false;
        }
        return true;
    }

    /**
     * Returns null only for null params; before any login, uid, account and session are filled
     * with empty strings.
     */
    private ChannelPayParam getChannelPayParam(PayParams params) {
        if (params == null) {
            return null;
        }
        ChannelPayParam channelPayParams = new ChannelPayParam();
        channelPayParams.setUid(mChannelLoginBean != null ? mChannelLoginBean.getUid() + "" : "");
        channelPayParams.setAccount(mChannelLoginBean != null ? mChannelLoginBean.getUserName() : "");
        channelPayParams.setSessionId(mChannelLoginBean != null ? mChannelLoginBean.getSessionId() : "");
        // The total is unit price times quantity; for example, price 6 with buyNum 3 gives 18.
        channelPayParams.setAmount(params.getPrice() * params.getBuyNum());
        channelPayParams.setProductId(params.getProductId());
        channelPayParams.setProductName(params.getProductName());
        channelPayParams.setProductDesc(params.getProductDesc());
        channelPayParams.setCpOrderNo(params.getOrderID());
        channelPayParams.setRoleId(params.getRoleId());
        channelPayParams.setRoleName(params.getRoleName());
        channelPayParams.setServerId(params.getServerId());
        return channelPayParams;
    }

    @Override
    public void testPayBack() {
        if (ChannelConstant.initParams.isOpenAdTx()) {
            ActionUtils.onPurchase("测试装备", "测试宝剑", "测试大宝剑", 1, "微信支付", "CNY", 1000, true);
        }
        if (ChannelConstant.initParams.isOpenJl()) {
            GameReportHelper.onEventPurchase("测试装备", "测试宝剑", "测试巨量大宝剑", 1, "微信支付", "¥", true, 1000);
        }

    }

    private void initJLSDK() {
        // Configures and starts the AppLog tracker with the app id and channel from
        // ChannelConstant.initParams; the empty logger discards its log output.
        InitConfig initConfig = new InitConfig(ChannelConstant.initParams.getJlAppid(), ChannelConstant.initParams.getJlChannel());
        initConfig.setUriConfig(0);
        initConfig.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {

            }
        });
        initConfig.setEnablePlay(true);
        initConfig.setAutoStart(true);
        initConfig.setAutoTrackEnabled(true);
        AppLog.init(mActivity, initConfig);

    }

    @Override
    public void permissionListener(boolean isPermission) {
        Log.e("TAG", "isPermission===========" + isPermission);
        if (isPermission) {
            ReportManager.getInstance().init(mActivity);
        }
    }

    private void initOaid(Context context) {
        // Uses the same gate as ChannelProxyApplication: above O_MR1 and no OAID_NOT_INIT
        // meta-data. If the callback gets a null supplier, mOaid stays empty and initParams is
        // left untouched.
        LogUtils.d("初始化oaid");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1
                && TextUtils.isEmpty(SDKTools.getMetaData(context, "OAID_NOT_INIT"))) {
            LogUtils.d("zw 获取oaid");

            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        LogUtils.d("oaid idSupplier==null ");
                        return;
                    }
                    mOaid = idSupplier.getOAID();
                    ChannelConstant.initParams.setOaid(mOaid);
                    LogUtils.d("oaid = " + mOaid);
                    LogUtils.d("zw get oaid = " + mOaid);
                }
            });

        }
    }
}
