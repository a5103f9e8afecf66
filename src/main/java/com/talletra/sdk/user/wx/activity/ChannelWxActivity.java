/*
 * Receives WeChat's authorization reply and carries it through the token and user-info requests to
 * either binding or login. onCreate and onNewIntent hand the incoming intent to the shared IWXAPI,
 * which calls onResp; a successful auth reply's code is sent with the app id and secret to the
 * access_token endpoint, and the activity finishes right away. The static MyHandler then takes the
 * two network replies in turn: 21683 carries the token, after which it requests user info with
 * itself as target, and 21684 carries the user info, which it routes by WXAPIManager.loginType.
 * Failures it detects are reported to the stored listener with result 0.
 */
package com.talletra.sdk.user.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.user.wx.WXAPIManager;
import com.talletra.sdk.user.wx.bean.WXTokenBean;
import com.talletra.sdk.user.wx.bean.WXUserInfoBean;
import com.talletra.sdk.user.wx.utils.NetworkUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

/**微信授权/分享回调activity
 */
public class ChannelWxActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWXAPI;//微信api
    private MyHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate and before any content exists, as window features must
        // be; the activity sets no layout of its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Created before handleIntent, because onResp, invoked from there, passes this handler to
        // NetworkUtil.
        this.handler = new MyHandler(this);
        //获取微信api
        mWXAPI = WXAPIManager.getInstance().getWXAPI();
        //接收到微信授权
        Intent intent = getIntent();
        // getWXAPI throws if initWxApi has not run in this process, so this line depends on
        // WXAPIManager state.
        mWXAPI.handleIntent(intent, this);
        LogUtils.w(getClass().getName() + " ==> oncreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.w(getClass().getName() + " ==> onNewIntent");
        // Replaces the stored intent so later getIntent calls see this one, not the one that
        // started the activity.
        setIntent(intent);
        mWXAPI.handleIntent(intent, this);
    }

    /**
     * 接收微信的请求的回调
     */
    @Override
    public void onReq(BaseReq req) {
        LogUtils.w(req);
    }

    /**
     * 接收微信的响应的回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // Any nonzero errCode, whatever the response type, ends here with result 0; finish only
        // takes effect after this method returns.
        if (resp.errCode != 0) {
            finish();
            WXAPIManager.getInstance().getAuthorizationListener().authorizationResult(0, "微信授权失败");
            return;
        }
        // Type 1 is the SendAuth command; other successful responses just finish without notifying
        // the listener.
        if (resp.getType() == 1) {//微信授权成功
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String code = authResp.code;
            LogUtils.w(authResp);
            LogUtils.w("openId:" + authResp.openId);
            String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    WXAPIManager.getInstance().getWXAppId(), WXAPIManager.getInstance().getWXAppSecret(), code);
            // The handler outlives this activity: it holds only a weak reference and never reads
            // it, so the replies are handled after finish.
            NetworkUtil.sendWXAPI(handler, url, 21683);//请求获取token
        }
        // Finishing at once is fine because the remaining steps run in the handler, not in the
        // activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        LogUtils.w(getClass().getName() + " ==> onDestroy");
        super.onDestroy();
    }


    //静态Handler内部类，避免持有Activity的强引用
    private static class MyHandler extends Handler {
        //持有Activity的弱引用，GC时可被回收
        private final WeakReference<ChannelWxActivity> wxEntryActivityWeakReference;

        public MyHandler(ChannelWxActivity activity) {
            wxEntryActivityWeakReference = new WeakReference<ChannelWxActivity>(activity);
        }

        /**
         * The weak reference is never read here, so handling does not depend on the activity still
         * existing.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21683://获取token结果
                    // peekData returns null when no data bundle was attached, which is taken to
                    // mean the request produced no result.
                    Bundle bundle = msg.peekData();
                    if (bundle == null) {
                        WXAPIManager.getInstance().getAuthorizationListener().authorizationResult(0, "获取微信token失败");
                        return;
                    }
                    Gson gson = new Gson();
                    WXTokenBean wxTokenBean = gson.fromJson(bundle.getString("result"), WXTokenBean.class);
                    // Gson leaves an absent errcode at 0, so a normal token JSON passes and only
                    // an error body with a nonzero errcode fails.
                    if (wxTokenBean.getErrcode() != 0) {
                        WXAPIManager.getInstance().getAuthorizationListener().authorizationResult(0, "微信token为空");
                        return;
                    }
                    // Stamps the local receive time on the token, then requests user info with
                    // this same handler, so the reply comes back as case 21684.
                    wxTokenBean.setTime(System.currentTimeMillis());
                    //获取用户信息
                    WXAPIManager.getInstance().getUserInfo(this, wxTokenBean);
                    break;
                case 21684://获取用户信息结果
                    // getData, unlike peekData, never returns null; a missing "result" gives null,
                    // Gson turns it into a null bean, and the check below reports it.
                    Bundle bundle1 = msg.getData();
                    LogUtils.w("用户信息", bundle1.getString("result"));
                    Gson gson1 = new Gson();
                    WXUserInfoBean wxUserInfoBean = gson1.fromJson(bundle1.getString("result"), WXUserInfoBean.class);
                    if (wxUserInfoBean == null || wxUserInfoBean.getErrcode() != 0) {
                        WXAPIManager.getInstance().getAuthorizationListener().authorizationResult(0, "获取微信用户信息失败");
                        return;
                    }
                    // loginType is read when the reply arrives, so whichever entry method ran last
                    // decides between binding and login.
                    if(WXAPIManager.getInstance().loginType == 1) {
                        NetworkUtil.bindWX(wxUserInfoBean, WXAPIManager.getInstance().getAuthorizationListener());
                    }else{
                        NetworkUtil.wechatLogin(wxUserInfoBean, WXAPIManager.getInstance().getAuthorizationListener());
                    }
                    break;
            }
        }
    }
}
