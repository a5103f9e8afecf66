package com.talletra.sdk.user.wx.inter;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIListener {

	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 * 
	 * @param activity
	 * @param req 具体请求内容，是GetMessageFromWX.Req、ShowMessageFromWX.Req等其中的一种
	*/ 
	void onReq(Activity activity,BaseReq req);

	/*
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	 */ 
	/**
	 * 
	 * @param activity
	 * @param resp  具体的回应内容，是GetMessageFromWX.Resp、ShowMessageFromWX.Resp等其中的一种
	 */
	void onResp(Activity activity, BaseResp resp);
}
