/*
 * Holds the process-wide WeChat OpenSDK handle and the state of one authorization attempt, reached
 * through a lazily created singleton. initWxApi must run first: it reads the app id and secret
 * from manifest meta-data and creates and registers the IWXAPI, and the getters throw
 * NullPointerException until it has. Two entry points, showWeChatAuthorizationDialog (loginType 1)
 * and showWeChatLoginDialog (loginType 2), store the listener and send a SendAuth request.
 * WeChat's reply reaches ChannelWxActivity, which reads the id, secret, listener and loginType
 * back from here and calls getUserInfo with its own handler, so a second attempt replaces the
 * first one's listener and mode.
 */
package com.talletra.sdk.user.wx;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.common.view.CommonAlertDialog;
import com.talletra.sdk.user.wx.bean.WXTokenBean;
import com.talletra.sdk.user.constants.UserConstant;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;
import com.talletra.sdk.user.wx.receiver.WxRegisterBroadcast;
import com.talletra.sdk.user.wx.utils.NetworkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**微信管理类
 */
public class WXAPIManager {
    private IWXAPI mWxApi;
    private Activity mActivity;
    private WxRegisterBroadcast mWxRegisterBroadcast;
    private String mWXAppID;  //微信id
    private String mWXAppSecret; //微信秘钥
    private int mChannelUserUid;
    private IWXAuthorizationListener mAuthorizationListener; //授权回调
    /**
     * Read by ChannelWxActivity once user info arrives: 1 sends it to the binding call, any other
     * value to the login call.
     */
    public int loginType = 1;

    private static WXAPIManager instance;

    private WXAPIManager() {

    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from creating two instances.
     */
    public static WXAPIManager getInstance() {
        if (instance == null) {
            synchronized (WXAPIManager.class) {
                if (instance == null) {
                    instance = new WXAPIManager();
                }
            }
        }
        return instance;
    }

    /**
     * Throws instead of returning null, so a caller that skipped initWxApi fails here rather than
     * later.
     */
    public Activity getActivity() {
        if(mActivity==null){
            throw new NullPointerException("请先调用initWxApi方法进行初始化");
        }
        return mActivity;
    }

    /**
     * 初始化
     */
    public void initWxApi(@NonNull Activity activity) {
        // The activity is kept for as long as the singleton lives and is reused by
        // registerReceiver and unregisterReceiver.
        this.mActivity = activity;
        mWXAppID = SDKDataUtils.getMetaData("Channel_WXAPP_ID", "");
        mWXAppSecret = SDKDataUtils.getMetaData("Channel_WXAPP_SECRET", "");
        // Both values are required here because ChannelWxActivity later needs the secret to
        // exchange the authorization code for a token; a missing or empty meta-data value fails at
        // init instead of mid-login.
        if (TextUtils.isEmpty(mWXAppID) || TextUtils.isEmpty(mWXAppSecret)) {
            throw new NullPointerException("请在AndroidManifest.xml中正确配置为微信的参数");
        }
        mWxApi = WXAPIFactory.createWXAPI(activity, mWXAppID, false);
        mWxApi.registerApp(mWXAppID);//注册AppId
    }


    /**
     * 注册微信刷新广播
     */
    public void registerReceiver() {
        // Must follow initWxApi, since it uses mActivity and hands the receiver the handle and app
        // id created there.
        mWxRegisterBroadcast = new WxRegisterBroadcast(mWxApi, mWXAppID);
        mActivity.registerReceiver(mWxRegisterBroadcast, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    /**
     * 解除注册
     */
    public void unregisterReceiver() {
        // The guard lets this run safely before initWxApi or registerReceiver; only the most
        // recently created receiver is unregistered.
        if (mActivity != null && mWxRegisterBroadcast != null) {
            mActivity.unregisterReceiver(mWxRegisterBroadcast);
        }
    }

    /**
     * Null until one of the two entry methods has stored a listener; ChannelWxActivity calls it
     * directly, so one of them must run before WeChat replies.
     */
    public IWXAuthorizationListener getAuthorizationListener() {
        return mAuthorizationListener;
    }

    /**
     * 跳转微信授权
     */
    public void sendReqToWX(BaseReq req) {
        if (mWxApi == null) {
            throw new NullPointerException("mWxApi 不能为空，请先调用initWxApi方法进行初始化");
        }
        mWxApi.sendReq(req);
    }

    public IWXAPI getWXAPI() {
        if (mWxApi == null) {
            throw new NullPointerException("mWxApi 不能为空，请先调用initWxApi方法进行初始化");
        }
        return mWxApi;
    }

    public String getWXAppId() {
        // An empty string counts as not initialized, the same as null.
        if(TextUtils.isEmpty(mWXAppID)){
            throw new NullPointerException("mWxApi 不能为空，请先调用initWxApi方法进行初始化");
        }
        return mWXAppID;
    }

    public String getWXAppSecret() {
        if(TextUtils.isEmpty(mWXAppSecret)){
            throw new NullPointerException("mWxApi 不能为空，请先调用initWxApi方法进行初始化");
        }
        return mWXAppSecret;
    }


    /**
     * 根据token获取用户信息
     */
    public void getUserInfo(Handler handler, WXTokenBean wxTokenBean) {
        // The access token and openid come from the token reply that ChannelWxActivity parses just
        // before calling this.
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", wxTokenBean.getAccess_token(), wxTokenBean.getOpenid());
        // ChannelWxActivity's handler treats messages with this what value as the user-info reply
        // and parses its "result" string.
        NetworkUtil.sendWXAPI(handler, url, 21684);//获取用户信息的消息标识
    }

    /**
     * 展示微信授权弹窗
     */
    public void showWeChatAuthorizationDialog(@NonNull Activity activity, int channelUserUid, @NonNull IWXAuthorizationListener wxAuthorizationListener) {
        // The uid and listener are stored before the check, so getChannelUid reflects this call
        // even when it returns early.
        mChannelUserUid = channelUserUid;
        mAuthorizationListener = wxAuthorizationListener;
        loginType = 1;
        // Zero or a negative uid means not logged in: the listener gets result 0 and no dialog is
        // shown.
        if (channelUserUid <= 0) { //uid 未登录
            LogUtils.w("uid 为空，请先登录");
            wxAuthorizationListener.authorizationResult(0, "用户信息为空，请先登录！");
            return;
        }
        CommonAlertDialog sweetAlertDialog = new CommonAlertDialog(activity);
        sweetAlertDialog.setTitleText("温馨提示");
        sweetAlertDialog.setContentText("您当前的账号还没有绑定微信，请先绑定微信，再进行其他操作!");
        sweetAlertDialog.setConfirmText("绑定微信");
        sweetAlertDialog.setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(CommonAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

                LogUtils.w("跳转到微信授权");
                // Same request as showWeChatLoginDialog; the state string is identical for both
                // modes, which differ only in loginType.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = UserConstant.GLOBALTAG + "_wx_login";
                WXAPIManager.getInstance().sendReqToWX(req);
            }
        });
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(CommonAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Only the cancel path reports here; after confirm, the result arrives later
                // through ChannelWxActivity.
                wxAuthorizationListener.authorizationResult(0, "用户取消授权！");
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * 跳转微信登录
     */
    public void showWeChatLoginDialog(@NonNull IWXAuthorizationListener authorizationListener) {
        // Unlike the binding path there is no uid check; loginType 2 routes the user info to the
        // login call.
        loginType = 2;
        this.mAuthorizationListener = authorizationListener;
        LogUtils.w("跳转到微信登录");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UserConstant.GLOBALTAG + "_wx_login";
        WXAPIManager.getInstance().sendReqToWX(req);
    }


    /**
     * 0 until showWeChatAuthorizationDialog has been called.
     */
    public int getChannelUid() {
        return mChannelUserUid;
    }
}
