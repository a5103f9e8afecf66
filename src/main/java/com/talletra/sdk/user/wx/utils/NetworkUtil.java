/*
 * Static helpers for the network calls that follow WeChat authorization, all sent as GET requests
 * through ChannelHttpManager. sendWXAPI hands the raw result to a Handler as a Message.
 * refreshToken builds the token-refresh request and checks errcode before passing the body on.
 * bindWX and wechatLogin build a signed parameter map from common device data plus the WeChat
 * profile, call the backend, and report status 1 or 0 to an IWXAuthorizationListener. They read
 * shared state from the WXAPIManager singleton and ChannelConstant.initParams, which must already
 * be set.
 */
package com.talletra.sdk.user.wx.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talletra.sdk.common.bean.BaseResponseBean;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.interfaces.IHttpListener;
import com.talletra.sdk.common.manager.ChannelHttpManager;
import com.talletra.sdk.common.utils.EnvelopedDataUtil;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.user.wx.WXAPIManager;
import com.talletra.sdk.user.wx.bean.RespStrBean;
import com.talletra.sdk.user.wx.bean.WXTokenBean;
import com.talletra.sdk.user.wx.bean.WXUserInfoBean;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

    /**
     * 微信授权后 发送网路请求
     * @param postHandler
     * @param apiUrl
     * @param what 发送给handler的消息what
     */
    public static void sendWXAPI(final Handler postHandler, String apiUrl,  final int what) {
        // No parameter map is sent; the full query is expected to be in apiUrl.
        ChannelHttpManager.getInstance().get(apiUrl, null, "wx_oauth2", new IHttpListener() {
            @Override
            public void succeed(String result) {
                // 发送结果到handler
                Message msg = Message.obtain();
                msg.what = what;
                Bundle data = new Bundle();
                data.putString("result", result);
                msg.setData(data);
                postHandler.sendMessage(msg);
            }

            @Override
            public void fail(String error) {
                LogUtils.e(error);
                // 发送结果到handler
                Message msg = Message.obtain();
                msg.what = what;
                postHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 微信刷新token
     * @param access 含refresh_token的WXTokenBean
     * @param iHttpListener success fail
     */
    public static void refreshToken(@NonNull WXTokenBean access, @NonNull IHttpListener iHttpListener){
        // The app id from WXAPIManager and the bean's refresh token are put into the refresh
        // request's query.
        String refreshUrl = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",WXAPIManager.getInstance().getWXAppId(),access.getRefresh_token());
        ChannelHttpManager.getInstance().get(refreshUrl, null, "refresh_token", new IHttpListener() {
            @Override
            public void succeed(String result) {
                LogUtils.w(result);
                // An empty body counts as failure, and the caller is told to re-authorize.
                if (TextUtils.isEmpty(result)){
                    iHttpListener.fail("返回信息为空，需要重新授权");
                    return;
                }
                WXTokenBean bean = new Gson().fromJson(result, WXTokenBean.class);
                // A nonzero errcode is failure. Otherwise the raw JSON is passed on, and the
                // caller parses the new token itself.
                if (bean.getErrcode()!=0){
                    iHttpListener.fail("刷新access token 失败，需要重新授权");
                }else {
                    iHttpListener.succeed(result);
                }
            }

            @Override
            public void fail(String error) {
                LogUtils.e(error);
                iHttpListener.fail("刷新access token 失败，需要重新授权");
            }
        });
    }

    /**
     * 微信授权后 绑定微信号
     * @param bean 微信返回的用户信息
     * @param authorizationListener 返回给游戏结果
     */
    public static void bindWX(@NonNull WXUserInfoBean bean, @NonNull IWXAuthorizationListener authorizationListener) {
        // Common fields come first, then the binding fields; uid names the channel account the
        // WeChat identity is bound to.
        Map<String, String> map = EnvelopedDataUtil.commonData(SDKUtils.getApp());
        map.put("keywordId", ChannelConstant.initParams.getAdCId());
        map.put("uid", String.valueOf(WXAPIManager.getInstance().getChannelUid()));
        map.put("isOwn", "2");
        // Time is sent in seconds, e.g. 1234567890123 ms becomes "1234567890".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("otherType", "1");
        map.put("otherName", bean.getOpenid());
        map.put("otherUser", bean.getNickname());
        map.put("otherImg", bean.getHeadimgurl());
        // Every field is added before signing, and map is reassigned to what signMapData returns,
        // so that map is what gets sent.
        map = SDKDataUtils.signMapData(map);

        String url = UrlManager.getBaseUrl()+"User/wxBind";

        ChannelHttpManager.getInstance().get(url, map, "bindWX", new IHttpListener() {
            @Override
            public void succeed(String result) {
                // A null body and a body that parses to null both report status 0 with the same
                // fixed message.
                if (result!=null){
                    BaseResponseBean<RespStrBean> responseBean = new Gson().fromJson(result, new TypeToken<BaseResponseBean<RespStrBean>>() {
                    }.getType());
                    if (responseBean==null){
                        LogUtils.w("微信绑定失败",result);
                        authorizationListener.authorizationResult(0,"绑定微信失败");
                    }else {
                        // Code 0 is success; the listener gets a new JSON with openid, nickname,
                        // headimgurl and channelId, not the server body.
                        if (responseBean.getCode()==0){
                            LogUtils.w("微信绑定成功",result);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("openid",bean.getOpenid());
                                jsonObject.put("nickname",bean.getNickname());
                                jsonObject.put("headimgurl",bean.getHeadimgurl());
                                jsonObject.put("channelId",ChannelConstant.initParams.getChannelId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            authorizationListener.authorizationResult(1,jsonObject.toString());
                        }else {
                            LogUtils.w("微信绑定失败",result);
                            // A nonzero code passes the server's message from data to the
                            // listener.
                            authorizationListener.authorizationResult(0,responseBean.getData().getMsg());
                        }
                    }
                }else {
                    LogUtils.w("微信绑定失败",result);
                    authorizationListener.authorizationResult(0,"绑定微信失败");
                }

            }

            @Override
            public void fail(String error) {
                LogUtils.w("微信绑定失败",error);
                authorizationListener.authorizationResult(0,"绑定微信失败");
            }
        });
    }

    /**
     * 微信授权后 直接登录 并返回登陆结果
     * @param bean
     * @param authorizationListener
     */
    public static void wechatLogin(@NonNull WXUserInfoBean bean, @NonNull IWXAuthorizationListener authorizationListener) {
        // Same signed-map build as bindWX but without uid, since this logs in rather than binding
        // to an existing account.
        Map<String, String> map = EnvelopedDataUtil.commonData(SDKUtils.getApp());
        map.put("keywordId", ChannelConstant.initParams.getAdCId());
        map.put("isOwn", "2");
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("otherType", "1");
        map.put("otherName", bean.getOpenid());
        map.put("otherUser", bean.getNickname());
        map.put("otherImg", bean.getHeadimgurl());
        map = SDKDataUtils.signMapData(map);

        String url = UrlManager.getBaseUrl()+"User/otherLogin";
        ChannelHttpManager.getInstance().get(url, map, "otherLogin", new IHttpListener() {
            @Override
            public void succeed(String result) {
                if (result!=null){
                    BaseResponseBean<RespStrBean> responseBean = new Gson().fromJson(result, new TypeToken<BaseResponseBean<RespStrBean>>() {
                    }.getType());
                    if (responseBean == null) {
                        LogUtils.w("微信登录失败",result);
                        authorizationListener.authorizationResult(0,"微信登录失败");
                    } else {
                        if (responseBean.getCode() == 0) {
                            // Unlike bindWX, success passes the raw server response to the
                            // listener.
                            authorizationListener.authorizationResult(1,result);
                        } else {
                            LogUtils.w("微信登录失败",result);
                            authorizationListener.authorizationResult(0,responseBean.getData().getMsg());
                        }
                    }
                }else {
                    LogUtils.w("微信登录失败",result);
                    authorizationListener.authorizationResult(0,"微信登录失败");
                }
            }

            @Override
            public void fail(String error) {
                // Every transport failure reports status 0 with the same fixed message, no matter
                // what the error was.
                LogUtils.w("微信登录失败",error);
                authorizationListener.authorizationResult(0,"微信登录失败");
            }
        });
    }
}
