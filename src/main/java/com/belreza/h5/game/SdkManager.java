/*
 * Connects an H5 game page in a WebView to a native game SDK. The constructor reads the page URL
 * from app metadata into ChannelH5Constant.H5_URL, then registers an SDK listener and starts SDK
 * init. The activity loads the page only once init reports success. The page calls the
 * @JavascriptInterface methods, which forward login, logout, exit, payment and role data to
 * TempGameCenter. The SDK answers through the listener: a login result goes back to the page
 * through toGame, logout steps the WebView back, and exit sends the user home and ends the
 * process.
 */
package com.belreza.h5.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belreza.h5.game.bean.LoginBean;
import com.belreza.h5.game.constants.ChannelH5Constant;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.belreza.sdk.TempGameCenter;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.TempSDKListener;
import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.utils.DevelopInfoUtils;
import com.talletra.sdk.common.utils.LogUtils;

import org.json.JSONObject;

public class SdkManager implements SdkApi {

  /**
   * Used by onPayResult only to log results; onAuthResult builds its own Gson for the login
   * payload.
   */
  private Gson gson = new Gson();

  /**
   * Metadata bundle filled by parseH5Params; only the H5URL key is read from it here.
   */
  private Bundle mH5MetaData;

  /**
   * Owning activity; the listener callbacks reach its WebView and page-loading method through this
   * reference.
   */
  private WebViewActivity webViewActivity;

  public SdkManager(WebViewActivity webViewActivity) {
    this.webViewActivity = webViewActivity;
    Log.d("SdkManager", "SdkManager 111");
    // Parsing runs before initSdk, so H5_URL is already set when the init callback asks the
    // activity to load the page.
    parseH5Params(webViewActivity);
    initSdk();
    // 过程：init sdk -> 成功回调 -> 加载h5游戏地址
  }

  private void parseH5Params(final Context activity) {
    mH5MetaData = SDKDataUtils.getMetaData(activity);
    // With no H5URL key in the metadata, the built-in default page address is used instead.
    ChannelH5Constant.H5_URL = mH5MetaData.containsKey("H5URL") ?
        mH5MetaData.getString("H5URL") : "http://obs.sample-host.example/html/allsdk/html/closure.html";

    Log.d("parseH5Params", "parseH5Params H5_URL = " + ChannelH5Constant.H5_URL);
  }

  /**
   * 初始化sdk
   */
  private void initSdk() {
    LogUtils.i("initSdk sdkManager");
    Log.d("SdkManager", "initSdk");
    // The listener is set before the init and onCreate calls below, so it is in place when the SDK
    // reports back.
    TempGameCenter.setSDKListener(new TempSDKListener() {
      @Override
      public void onResult(int code, String msg) {
        super.onResult(code, msg);
        LogUtils.i("onResult. code=" + code, "msg=" + msg);
        Log.d("initSdk", "onResult. code=" + code + "msg=" + msg);
      }

      @Override
      public void onInitResult(InitResult result) {
        super.onInitResult(result);
        LogUtils.i("sdk 初始化成功! ");
        // This callback is the only place in this class that triggers the page load, so the game
        // page appears only after SDK init succeeds.
        SdkManager.this.webViewActivity.webViewLoadUrl();
        Log.d("initSdk", "onInitResult 111");
      }

      @Override
      public void onAuthResult(UToken uToken) {
        super.onAuthResult(uToken);
        int uid = uToken.getUid();
        int subId = TempSDK.getInstance().getSubId();
        String logicChannel = TempSDK.getInstance().getLogicChannel();

        // The channel id falls back to 0 when logicChannel is empty or not numeric, e.g. "12"
        // gives 12 and "abc" gives 0.
        int channelId = 0;
        if (!TextUtils.isEmpty(logicChannel)) {
          try {
            channelId = Integer.parseInt(logicChannel);
          } catch (NumberFormatException e) {
            channelId = 0;
          }
        }
        int appId = DevelopInfoUtils.getInstance().getAppID();
        int cId = DevelopInfoUtils.getInstance().getCurrChannel();
        String token = uToken.getuToken();
        LoginBean bean = new LoginBean(appId, uid, subId, channelId, cId, token);

        LogUtils.i("登录成功!,将登陆数据返回js"," 结果数据:" + bean.toString());


        // Hands the login data to the page by running its toGame function, with the bean's JSON
        // inside a single-quoted JS string argument.
        SdkManager.this.webViewActivity.mWebView.loadUrl(
            "javascript:toGame('" + new Gson().toJson(bean)  +  "')");
      }

      @Override
      public void onLogout() {
        super.onLogout();
        LogUtils.i("登出成功! ");
        // WebView calls must run on the UI thread, so goBack is posted through the SDK's
        // main-thread runner, and only when the WebView exists.
        if (SdkManager.this.webViewActivity.mWebView != null) {
          TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
              SdkManager.this.webViewActivity.mWebView.goBack();
            }
          });
          LogUtils.i("mWebView.goBack();");
        }
      }

      @Override
      public void onPayResult(PayResult result) {
        super.onPayResult(result);
        // A failure while logging the pay result is caught, so it does not escape the SDK
        // callback.
        try {
          LogUtils.i("支付结果数据:" + gson.toJson(result));
        } catch (Exception e) {
          LogUtils.e("onPayResult 出问题");
          e.printStackTrace();
        }
      }

      @Override
      public void onExitResult() {
        super.onExitResult();
        // Starts the home-screen intent before System.exit, so the user lands on the launcher when
        // the process ends.
        Intent i = new Intent();
        i.setAction("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        SdkManager.this.webViewActivity.startActivity(i);
        System.exit(0);
      }
    });

    TempGameCenter.init(webViewActivity);
    TempGameCenter.onCreate();

    Log.d("SdkManager", "initSdk 333");
  }

  @Override
  @JavascriptInterface
  public void login() {
    LogUtils.i("login");
    LogUtils.i("login sdkManager");
    // The result arrives later through onAuthResult, not as a return value.
    TempGameCenter.login();
  }

  @Override
  @JavascriptInterface
  public void logout() {
    LogUtils.i("logout");
    TempGameCenter.logout();
  }

  @Override
  @JavascriptInterface
  public void exit() {
    LogUtils.i("exit");
    TempGameCenter.exit();
  }

  @Override
  @JavascriptInterface
  public void pay(String parameter) {
    LogUtils.i("orderAndPay: " + parameter);
    // A null or empty parameter logs an error and returns without reaching the SDK.
    if (TextUtils.isEmpty(parameter)) {
      LogUtils.e("支付参数为空,无法拉起支付");
      return;
    }
    try {

      // Missing keys do not fail: optString gives "" and optInt 0, so {"price":600} yields price
      // 600 and empty strings elsewhere. Malformed JSON throws, and the catch below logs it.
      JSONObject data = new JSONObject(parameter);
      PayParams params = new PayParams();

      params.setProductId(data.optString("productId"));
      params.setProductName(data.optString("productName"));
      params.setProductDesc(data.optString("productDesc"));
      params.setPrice(data.optInt("price"));
      params.setRatio(data.optInt("ratio"));
      params.setBuyNum(data.optInt("buyNum"));
      params.setCoinNum(data.optInt("coinNum"));
      params.setServerId(data.optString("serverId"));
      params.setServerName(data.optString("serverName"));
      params.setRoleId(data.optString("roleId"));
      params.setRoleName(data.optString("roleName"));
      params.setRoleLevel(data.optInt("roleLevel"));
      params.setPayNotifyUrl(data.optString("payNotifyUrl"));
      params.setVip(data.optString("vip"));
      params.setOrderID(data.optString("orderID"));
      params.setExtension(data.optString("extension"));
      params.setUnion(data.optString("union"));
      params.setPayWay(data.optInt("payWay"));

      LogUtils.i("拉起FDSDK支付时，需要的参数：" + params.toString());
      // Only the pay request is sent here; the outcome comes to onPayResult, which just logs it.
      TempGameCenter.orderAndPay(params);
    } catch (Exception e) {
      LogUtils.e("调用支付数据出问题");
      e.printStackTrace();
    }
  }

  @Override
  @JavascriptInterface
  public void submiData(String parameter) {
    LogUtils.i("submitExtraData: " + parameter);
    if (TextUtils.isEmpty(parameter)) {
      return;
    }

    try {

      JSONObject data = new JSONObject(parameter);
      UserExtraData userData = new UserExtraData();

      userData.setDataType(data.optInt("dataType"));
      userData.setRoleID(data.optString("roleID"));
      userData.setRoleName(data.optString("roleName"));
      userData.setRoleLevel(data.optString("roleLevel"));
      userData.setServerID(data.optInt("serverID"));
      userData.setServerName(data.optString("serverName"));
      userData.setMoneyNum(data.optInt("moneyNum"));
      userData.setVipLv(data.optInt("vipLv"));
      userData.setUnionName(data.optString("unionName"));
      // An absent createTime becomes 0.
      userData.setCreateTime(data.optLong("createTime"));

      TempGameCenter.submitExtraData(userData);
    } catch (Exception e) {
      LogUtils.i("提交角色数据出问题");
      e.printStackTrace();
    }
  }

  @Override
  @JavascriptInterface
  public void toast(String msg) {
    LogUtils.i("toast: " + msg);
    // The Toast is shown in the owning activity's context, using the short duration.
    Toast.makeText(webViewActivity, msg, Toast.LENGTH_SHORT).show();
  }

}
