/*
 * Static entry point for the game that forwards each call to the ISdk singleton. appData must be
 * called from the Application first, and initSdk from the game's first activity after that. login,
 * pay, logout, onStart, onPause, onResume, onRestart, onNewIntent and onActivityResult first check
 * isAllConfigReady. If it returns false they return silently, so no listener is called. The other
 * calls are forwarded unconditionally.
 */
package com.talletra.sdk.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IIPermissionListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;

/**
 * SDK中心
 *
 */
public class ChannelGameCenter {

	/**
	 * The manifest check that isAllConfigReady reads runs here, inside a task ISdk posts to the
	 * main thread.
	 */
	public static void appData(Application application) {
		ISdk.getInstance().appData(application);
	}


	public static void initSdk(@NonNull Activity activity,IInitListener initListener, ISwitchLoginListener
			switchLoginListener, TestPayListener testPayListener, IIPermissionListener iPermissionListener) {
		// Only logs the activity class name or "null"; ISdk reports a null activity through the
		// init listener.
		LogUtils.w("ChannelGameCenter initSdk->", "activity:"+(activity != null?activity.getClass().getName():"null"));
		ISdk.getInstance().initSdk(activity,initListener,switchLoginListener,testPayListener,iPermissionListener);
	}

	public static void setDebug(boolean isDebug){
		ISdk.getInstance().setDebug(isDebug);
	}

	/**
	 * When config is not ready the listener is never invoked, so the caller gets no login result
	 * at all.
	 */
	public static void login(ILoginListener iLoginListener) {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}

		ISdk.getInstance().login(iLoginListener);
	}

	public static void pay(ChannelPayParam payParam, PayCallBack payCallBack) {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().pay(payParam,payCallBack);
	}

	public static void logout() {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().logout();
	}

	public static void onCreate() {
	}

	public static void exit(IExitListener iExitListener) {
		ISdk.getInstance().exit(iExitListener);

	}


	public static void showFloatButton() {
		ISdk.getInstance().showFloatButton();
	}

	public static void hideFloatButton() {
		ISdk.getInstance().hideFloatButton();
	}

	public static void identify() {
		ISdk.getInstance().identify();
	}

	public static void submitExtraData(ChannelSubmitParams channelSubmitParams) {
		ISdk.getInstance().submitExtraData(channelSubmitParams);
	}

	/**
	 * Returns the size of the SDK's tracked activity list, or 0 when that list is null.
	 */
	public static int getActivityCount() {
		return ISdk.getInstance().getActivityCount();
	}

	public static void share() {

	}

	public static void showWeChatAuthorizationDialog(IWXAuthorizationListener wxAuthorizationListener){
		ISdk.getInstance().showWeChatAuthorizationDialog(wxAuthorizationListener);
	}

	public static void onStart() {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().onStart();
	}
	public static void onPause() {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().onPause();
	}
	public static void onResume() {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().onResume();
	}

	public static void onNewIntent(Intent intent) {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().onNewIntent(intent);
	}

	/**
	 * Unlike onStart, onPause and onResume, onStop and onDestroy reach ISdk even when the config
	 * check fails.
	 */
	public static void onStop() {
		ISdk.getInstance().onStop();
	}


	public static void onDestroy() {
		ISdk.getInstance().onDestroy();
	}

	public static void onRestart() {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().onRestart();
	}

	/**
	 * Only the back key is consumed: it starts the exit flow and returns true so the caller stops
	 * handling it, while every other key returns false.
	 */
	public static boolean onKeyDown(int keyCode, IExitListener iExitListener) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			exit(iExitListener);
			return true;
		}
		return false;
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(!ISdk.getInstance().isAllConfigReady()){
			return;
		}
		ISdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Forwarded without the readiness check, then logged after ISdk has passed it to the user
	 * center.
	 */
	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		ISdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtils.d("ChannelGameCenter onRequestPermissionsResult");

	}
}
