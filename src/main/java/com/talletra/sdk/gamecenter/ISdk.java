/*
 * Singleton that runs SDK startup and forwards game calls to ChannelUserCenter and
 * ChannelPayCenter. Startup has two stages. appData, from the Application, posts a main-thread
 * task that sets up utilities and stores the manifest check result. initSdk with an activity
 * stores the listeners, activity and SharedPreferences, then runs a permission flow that leads to
 * the no-argument initSdk, which sets up ads, the user center, the pay center and the update
 * check. isAllConfigReady combines ChannelConstant.initParams with the stored check result. Work
 * passed to runOnUiThread is always queued, so it runs later even when the caller is already on
 * the main thread.
 */
package com.talletra.sdk.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talletra.sdk.common.bean.SdkParam;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IIPermissionListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.interfaces.ILifeCycle;
import com.talletra.sdk.common.utils.ActivityUtils;
import com.talletra.sdk.common.utils.AppConfigAdvUtil;
import com.talletra.sdk.common.utils.DownLoadUIUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.PermissionUtils;
import com.talletra.sdk.common.utils.SDKCheckUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.common.view.MessageTipAlertDialog;
import com.talletra.sdk.gamecenter.helper.PermissionHelper;
import com.talletra.sdk.pay.ChannelPayCenter;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.bean.ChannelUser;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;
import com.gz.utils.http.GzOkHttpClient;

import java.util.List;

public class ISdk implements ILifeCycle {

    private static ISdk instance = null;
    /**
     * Created in the second init stage and handed to the user center's broadcast setup.
     */
    DownLoadUIUtils downLoadUI;
    private Activity mActivity;
    private Handler mMainThreadHandler;
    /**
     * Stays false until the task posted by appData has run, so isAllConfigReady rejects calls made
     * before then.
     */
    private boolean isSDKManifestOK = false;
    //权限
    IInitListener mIInitListener;
    IIPermissionListener mPermissionListener;
    private ISwitchLoginListener mSwitchLoginListener;
    private TestPayListener mTestPayListener;
    /**
     * Opened in the first init stage and passed to the user center and the update checker; it is
     * null before that.
     */
    SharedPreferences preferences;

    /**
     * Creation is locked on the class so concurrent first calls share one instance.
     */
    public static ISdk getInstance() {
        synchronized (ISdk.class) {
            if (instance == null) {
                instance = new ISdk();
            }
        }
        return instance;
    }

    private ISdk() {

    }

    /**
     * 在Application的attachBaseContext,或者oncreate方法中, 进行sdk获取build必要数据等信息 初始化
     */
    public void appData(final Application context) {
        // Posted rather than run inline, so the manifest flag is not set when this method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化SDK基本数据
                SDKUtils.init(context);
                // 初始化log功能
                SDKUtils.initLog(true);
                // 设置debug/release打印日志的切换
                SDKUtils.controlLog(true);
                // 获取Build里配置的渠道打包的参数
                SDKDataUtils.initSDKData(context);
                // 检查渠道，游戏的，配置信息是否都齐全OK
                isSDKManifestOK = checkPermissionAndActivity(context);
                GzOkHttpClient.getInstance().initOkHttpUtils();
            }
        });
    }

    /**
     * 检查是否开动了对应的activity;服务，权限
     */
    private boolean checkPermissionAndActivity(Context context) {
        // This result is combined with the user and pay activity checks at the end.
        boolean checkPermission = SDKCheckUtils.getInstance().isSDKManifestOK(context);
        boolean checkActivity = true;
        // 检查游戏用户中心的配置是否有问题，授权权限、在Mainfest里面认证没有
        boolean openUser = true;
        // With no appData the module is treated as enabled and checked; with appData but no key,
        // getBoolean returns false and the check is skipped.
        if (ChannelConstant.appData != null) {
            openUser = ChannelConstant.appData.getBoolean("MODULE_USER", false);
        }
        if (openUser) {
            checkActivity = SDKCheckUtils.getInstance().checkActivitiesConfig(context, ChannelUserCenter.getInstance().getUserCenterAllActivities());
        }
        // 检查游戏支付的配置是否有问题，授权权限、在Mainfest里面认证没有
        boolean openPay = true;
        if (ChannelConstant.appData != null) {
            openPay = ChannelConstant.appData.getBoolean("MODULE_PAY", false);
        }
        boolean checkPay = true;
        if (openPay) {
            checkPay = SDKCheckUtils.getInstance().checkActivitiesConfig(context, ChannelPayCenter.getInstance().getPayCenterAllActivities());
        }
        // All three must pass; for example, correct permissions but an undeclared pay activity
        // gives false, and every gated call then returns early.
        return checkPermission && checkActivity && checkPay;
    }


    /**
     * 在游戏进入时，首个activity（就是游戏主程）进行创建跳转  进行 初始化
     */
    public void initSdk(final Activity activity, final IInitListener initListener, final ISwitchLoginListener
            switchLoginListener, final TestPayListener testPayListener, final IIPermissionListener iPermissionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.e("channel sdk ==>","initSdk");
                // With no init listener there is nothing to report failure to, so it only logs and
                // returns before storing anything.
                if (initListener == null) {
                    LogUtils.e("initSdk","initListener参数为空");
                    return;
                }
                mIInitListener = initListener;
                mPermissionListener = iPermissionListener;

                // Failures are reported through the init listener with code 0 and a message.
                if (activity == null) {
                    LogUtils.e("initSdk","activity参数为空");
                    mIInitListener.initListener(0, "初始化失败，activity参数为空");
                    return;
                }

                mActivity = activity;

                // mActivity is already stored at this point, so a call that fails here still
                // replaces the saved activity.
                if (switchLoginListener == null) {
                    LogUtils.e("initSdk","switchLoginListener null");
                    mIInitListener.initListener(0, "初始化失败，ISwitchLoginListener 不能为空");
                    return;
                }
                mSwitchLoginListener = switchLoginListener;
                // The test-pay and permission listeners are stored without a null check.
                mTestPayListener=testPayListener;

                //获取保存文件
                preferences = activity.getSharedPreferences(ChannelConstant.SHAREDPREFERENCES_CACHE_NAME, Context
                        .MODE_PRIVATE);
                //权限
                int requestType=0 ;
                // requestType stays 0 when appData or the key is missing, and 0 skips the
                // permission lists and goes straight to the second init stage.
                if(ChannelConstant.appData != null &&ChannelConstant.appData.containsKey(ChannelConstant
                        .REQUEST_PERMISSION)){
                    requestType = ChannelConstant.appData.getInt(ChannelConstant.REQUEST_PERMISSION);
                }
                LogUtils.d("新美申请权限");
                // The permission flow reaches initSdk() either directly or from the permission
                // callbacks.
                requestPermission(requestType);
            }
        });
    }

    /**
     * The second init stage reads mActivity, preferences and the listeners stored by the first
     * stage, so it must run after that stage.
     */
    public void initSdk() {
        Log.d("channel sdk ==>","init sdk 222");
        LogUtils.d("init sdk 222");

        //广告
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化广告
                AppConfigAdvUtil.addLoadEnterApp(mActivity);
                // 用户初始化
                ChannelUserCenter.getInstance().initUserCenter(mActivity, preferences, mIInitListener,
                        mSwitchLoginListener,mTestPayListener);
                // 支付的初始化
                ChannelPayCenter.getInstance().initPayCenter(mActivity);
                // The update check and broadcast setup run after user and pay init, and any
                // exception from them is only printed.
                try {
                    downLoadUI = new DownLoadUIUtils(mActivity, mIInitListener, preferences, null);
                    downLoadUI.checkUpdate();
                    ChannelUserCenter.getInstance().initBroadcast(downLoadUI);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置输出log日志
     */
    public void setDebug(boolean isDebug) {
        SDKUtils.controlLog(isDebug);
    }

    /**
     * 判断是否ok
     */
    public boolean isAllConfigReady(){
        // The checks run in order and the first failure logs its reason; true needs both
        // initParams set and the manifest check passed.
        if (ChannelConstant.initParams == null) {
                Log.e("channel sdk ==>", "初始化参数为空");
        }else if (!isSDKManifestOK) {
                Log.e("channel sdk ==>", "配置出现异常");
        } else {
            return true;
        }
        return false;
    }



    /**
     * 在游戏进入打开登录界面的
     */
    public void login(ILoginListener iLoginListener) {
        ChannelUserCenter.getInstance().login(iLoginListener);
    }

    public void pay(ChannelPayParam payParam, PayCallBack payCallBack) {
        ChannelPayCenter.getInstance().pay(payParam, payCallBack);
    }

    public void logout() {
        ChannelUserCenter.getInstance().logout();
    }

    public void submitExtraData(ChannelSubmitParams channelSubmitParams) {
        ChannelUserCenter.getInstance().submitExtraData(channelSubmitParams);
    }

    public void exit(IExitListener iExitListener) {
        ChannelUserCenter.getInstance().exit(iExitListener);
    }

    public void identify() {
        ChannelUserCenter.getInstance().identify();
    }

    public void showFloatButton() {
        ChannelUserCenter.getInstance().showFloatButton();
    }

    public void hideFloatButton() {
        ChannelUserCenter.getInstance().hideFloatButton();
    }

    public int getActivityCount() {
        // Reports 0 when the SDK has no activity list.
        return SDKUtils.getActivityList() != null ? SDKUtils.getActivityList().size() : 0;
    }

    @Override
    public void onStart() {
        ChannelUserCenter.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        ChannelUserCenter.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        // Resume, pause and destroy go to both the user and pay centers, while the other lifecycle
        // calls go only to the user center.
        ChannelUserCenter.getInstance().onResume();
        ChannelPayCenter.getInstance().onResume();

    }

    @Override
    public void onPause() {
        ChannelUserCenter.getInstance().onPause();
        ChannelPayCenter.getInstance().onPause();
    }

    @Override
    public void onStop() {
        ChannelUserCenter.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        ChannelUserCenter.getInstance().onDestroy();
        ChannelPayCenter.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelUserCenter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelUserCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ChannelUserCenter.getInstance().onNewIntent(intent);
    }

    public void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // The handler is created on first use and bound to the main looper, so every runnable is
        // queued there.
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        mMainThreadHandler.post(runnable);
    }

    public SdkParam getInitParam() {
        return ChannelConstant.initParams;
    }

    public ChannelUser getUser() {
        return ChannelUserCenter.getInstance().getChannelUser();
    }

    public void requestPermission(Activity activity)  {

    }

    /**
     * 请求安卓权限
     *
     * @param requestType 权限申请类型
     */
    private void requestPermission(int requestType) {
        // Type 1 checks the channel SDK's permission list and type 2 the general list; any other
        // value leaves the list null, and init proceeds at once.
        List<String> deniedPermissionList = null;
        if (requestType == 1) {
            // channel sdk
            deniedPermissionList = PermissionUtils.getChannelSDKDeniedPermissions();
        }
        if (requestType == 2) {
            deniedPermissionList = PermissionUtils.getDeniedPermissions();
        }
        // Nothing denied: tell the permission listener false and start the second init stage.
        if (deniedPermissionList == null || deniedPermissionList.size() <= 0) {
            // 权限检查完毕，开始执行初始化工作
            mPermissionListener.permissionListener(false);
            initSdk();
        } else {
            if (deniedPermissionList.size() > 0) {
                final List<String> list = deniedPermissionList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the denied permissions on the main thread: a grant continues
                        // init, and a denial goes to the second request.
                        PermissionHelper.request(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                // 权限检查完毕，开始执行初始化工作
                                mPermissionListener.permissionListener(false);
                                ISdk.this.initSdk();
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissionList) {
                                // A non-null denied list always leads to the second request; only
                                // a null list continues init directly.
                                if (deniedPermissionList != null && deniedPermissionList.size() >= 0) {
                                    // 再次申请被拒绝的权限
                                    requestPermissionAgain(deniedPermissionList);
                                } else {
                                    mPermissionListener.permissionListener(false);
                                    initSdk();
                                }
                            }
                        },mPermissionListener,list.toArray(new String[list.size()]));
                    }
                });
            } else {
               mPermissionListener.permissionListener(false);
                initSdk();
            }
        }
    }

    /**
     * Only logs and runs the second init stage; the activity argument is not used.
     */
    public void showWarningSystemDialogPermissionDialog(Activity activity) {
        Log.w("channel sdk ==>","showWarningSystemDialogPermissionDialog");
        initSdk();
    }

    /**
     * 权限问题处理
     */
    public void requestPermissionAgain(List<String> permissionList) {
        LogUtils.i("requestPermissionAgain");
        // On this second request a grant continues init without notifying the permission listener,
        // unlike the first request.
        PermissionHelper.requestAgain(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                ISdk.this.initSdk();
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied(List<String> deniedPermissionList) {
                // A non-null denied list shows the closing dialog; a null list continues init.
                if (deniedPermissionList != null && deniedPermissionList.size() >= 0) {
                    showCloseDialogRefusePermission();
                } else {
                    LogUtils.w("deniedPermissionList 为空，或者个数为零");
                    initSdk();
                }
            }
        },mPermissionListener, permissionList.toArray(new String[permissionList.size()]));

    }

    /**
     * 警示关闭游戏弹窗
     */
    public void showCloseDialogRefusePermission() {
        LogUtils.w("showCloseDialogRefusePermission");
        // Confirming the dialog dismisses it and still runs the second init stage, so init
        // continues with permissions refused.
        new MessageTipAlertDialog(mActivity)
                .setTitleText("温馨提示")
                .setContentText("由于游戏缺少相关权限的授权，将无法正常运行！用户可以重启游戏或手动到设置界面进行授权。")
                .setConfirmText("确定")
                .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(MessageTipAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        // 开始执行初始化工作
                        ISdk.this.initSdk();
                    }
                })
                .show();
    }

    /**
     * 玩家选择退出游戏
     */
    public void exit() {

        // Finishes tracked activities, then the stored activity, then ends the process with status
        // 0; mActivity must have been set by the first init stage.
        ActivityUtils.finishAllActivities();
        mActivity.finish();
        System.exit(0);
    }

    /**
     * 检测微信登录状态,是否已经授权过;
     */
    public  void showWeChatAuthorizationDialog(IWXAuthorizationListener wxAuthorizationListener) {
        ChannelUserCenter.getInstance().showWeChatAuthorizationDialog(wxAuthorizationListener);
    }
}
