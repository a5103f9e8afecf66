/*
 * Bridges a WebView page and its host activity. Most actions post their work through
 * ChannelUserCenter.runOnUiThread. From there they sign parameters and pass the result into the
 * page's JavaScript, open a download link in a browser, or load the phone login page. Other
 * actions show or hide a single loading dialog, or start quick registration. All of them share the
 * activity given to the constructor. The dialog field is created lazily and cleared on close. Most
 * posted work prints and swallows its exceptions, so callers get no error back.
 */
package com.talletra.sdk.user.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.utils.EnvelopedDataUtil;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.ToastUtils;
import com.talletra.sdk.common.view.LoadingProgressDialog;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.utils.UserEnvelopedDataUtil;

public class UserContainerHelper {

    /**
     * Used for package manager lookups, starting intents, building the dialog and lifecycle
     * checks. It is assigned only in the constructor.
     */
    private Activity mActivity = null;

    /**
     * Created lazily by showLoadingProgressDialog and reset to null by closeLoadingProgressDialog.
     * Both methods touch it only from work posted through runOnUiThread.
     */
    private LoadingProgressDialog mLoadingProgressDialog = null ;

    public UserContainerHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 获取接口签名信息
     * 发送带着token信息的签名数据
     * @param params
     * @param mWebView
     */
    public void callJS_getSign(final String params, final WebView mWebView) {
        // Without a WebView there is nowhere to deliver the signature, so nothing is computed.
        if (null == mWebView) {
            return;
        }

        ChannelUserCenter.getInstance().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    // params is parsed into a map and passed with the activity to
                    // UserEnvelopedDataUtil.toEnveloped. The returned string is then inlined as a
                    // JavaScript string argument.
                    String data = UserEnvelopedDataUtil.toEnveloped(EnvelopedDataUtil.toHashMap(params), mActivity) ;
                    LogUtils.w("callJS_getSign", "getSign -> data:", data);
                    // Delivers the result by calling the page's global getSign function, so the
                    // page must define getSign to receive it.
                    mWebView.loadUrl("javascript:getSign('" + data + "');");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载更新包
     * @param urlPath
     */
    public void downloadApk(final String urlPath) {
        ChannelUserCenter.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Every double quote is removed before parsing, so a value passed in quoted
                    // form such as "abc" parses as abc.
                    Uri uri = Uri.parse(urlPath.replace("\"", ""));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    
                    // resolveActivity returns null when no installed app handles ACTION_VIEW for
                    // this URI. Starting the intent in that case would throw, so a toast is shown
                    // instead.
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {// 存在手机浏览器
                        mActivity.startActivity(intent);
                    } else {
                        ToastUtils.showLongToast("未安装有浏览器");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 切换到登录界面
     * @param mWebView
     */
    public void switchLogin(final WebView mWebView) {
        if (null == mWebView) return;

        ChannelUserCenter.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Reloads the same WebView in place with an address built by UrlManager from a
                    // constant path, rather than opening a new screen.
                    mWebView.loadUrl(UrlManager.getOnelevelUrl(ChannelUrlConstant.PPHONE_LOGIN));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示加载进度条对话框
     */
    public void showLoadingProgressDialog() {

        ChannelUserCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // True here means the activity is finishing or destroyed. Showing a dialog on
                    // such an activity would fail, so the call only logs and returns.
                    if(checkActivitySurvive()){

                        LogUtils.e("当前Activity已被销毁了");
                        return;

                    }

                    // Reuses a dialog that was shown and not yet closed, so repeated calls keep a
                    // single dialog.
                    if (mLoadingProgressDialog == null) {

                        mLoadingProgressDialog = new LoadingProgressDialog(mActivity);

                    }
                    mLoadingProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查activity 是否已经被销毁
     * @return
     */
    public boolean checkActivitySurvive() {
        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if(Build.VERSION.SDK_INT>=17){

            if(mActivity.isDestroyed()||mActivity.isFinishing()){
                return  true ;
            }

        }else{
            if(mActivity.isFinishing()){

                return  true ;

            }

        }

        return false ;

    }

    /**
     * 关闭加载进度条对话框
     */
    public void closeLoadingProgressDialog() {
        ChannelUserCenter.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The null check covers a close before any show, or a second close. After
                    // dismiss the field is cleared, so the next show creates a fresh dialog.
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                        mLoadingProgressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 手机注册接口
     */
    public void phoneRegistere(final Loginhelper loginhelper) {

        Log.w("channel sdk ==>", "手机注册phoneRegistere");
    	ChannelUserCenter.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only forwards to the given Loginhelper; a null helper is ignored. Unlike the
				// other actions, this one has no try/catch around the call.
				if (null != loginhelper) {
					loginhelper.quickRegisterAndLogin();
				}
			}
		});
    }
}
