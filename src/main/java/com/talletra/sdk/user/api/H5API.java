package com.talletra.sdk.user.api;

import android.webkit.JavascriptInterface;

/**
 * JS接口
 */
public interface H5API {

    @JavascriptInterface
    void clear();

    /**
     * 发送到浏览器 H5
     */
    @JavascriptInterface
    String sendConfigToH5();

    /**
     *  退出
     */
    @JavascriptInterface
    String exitApp();

    /**
     *  透传登录信息
     * @param jsonData
     */
    @JavascriptInterface
    void loginSuccess(String jsonData);

    /**
     *  在本地保存刚刚登陆的账号（这里保存的是手机）account -》 密码密文
     * @param jsonData
     */
    @JavascriptInterface
    void localStorageAccount(String jsonData);

    /**
     *  在本地保存刚刚登陆的账号（这里保存的是账号） account -》 密码密文
     * @param jsonData
     */
    @JavascriptInterface
    void localStorageNumberAccount(String jsonData);


    /**
     *  保存用户信息到 SharedPreferences
     */
    @JavascriptInterface
    void setUserToSp();

    /**
     *  获取用户信息
     */
    @JavascriptInterface
    String getUserInfo();

    /**
     *  获取“登录”账号的用户信息 （手机号登录的）
     */
    @JavascriptInterface
    String getLastInfo();

    /**
     *  获取“登录”账号的用户信息 （账号登录的）
     */
    @JavascriptInterface
    String getLastNumberInfo();

    /**
     *  获取账号用户信息
     */
    @JavascriptInterface
    String getUserNumberInfo();

    /**
     *  打开webView
     * @param url
     */
    @JavascriptInterface
    void openWebView(String url);

    /**
     *  注册成功，关闭页面
     */
    @JavascriptInterface
    void honeRegistere();

    /**
     *  打开url
     * @param url
     */
    @JavascriptInterface
    void openUrl(String url);

    /**
     *  重置登陆
     */
    @JavascriptInterface
    void logout();

    /**
     *  切换账号
     */
    @JavascriptInterface
    void switchLogin();

    @JavascriptInterface
    void Screenshot();

    /**
     *  复制到粘贴板
     * @param text
     */
    @JavascriptInterface
    void copyText(String text);

    /**
     *  触摸事件的vlaue值, 0 为隐藏，其它值位显示
     * @param number
     */
    @JavascriptInterface
    void loadingHandler(int number);

    /**
     *  悬浮窗，介绍
     * @param value
     */
    @JavascriptInterface
    void Invite(String value);
    /**
     *  有名字
     */
    @JavascriptInterface
    String getKnameLong();
    /**
     *  无名字
     */
    @JavascriptInterface
    String getKname();

    /**
     *  客服
     * @param value 为编码好的json
     */
    @JavascriptInterface
    void toCustomerService(String value);

    /**
     *  交流圈，community
     * @param value 为编码好的json
     */
    @JavascriptInterface
    void toAppCommunity(String value);

    /**
     *  获取app的安装情况
     * @param appName celection 的安装包名
     */
    @JavascriptInterface
    int getAppStatus(String appName);

    /**
     *  启动app
     * @param packageName
     */
    @JavascriptInterface
    void startApp(String packageName);

    /**
     *  下载apk
     * @param url
     */
    @JavascriptInterface
    void downloadApk(String url);

    /**
     *  退出
     */
    @JavascriptInterface
    void close();

    /**
     *  进入游戏
     * @param jsonData json of game
     */
    @JavascriptInterface
    void enterGame(String jsonData);
    
    /**
     * Pairs with isAgreeProtocol(), which reads back the value set here.
     */
    @JavascriptInterface
    void setAgreeProtocol(boolean agree);

    @JavascriptInterface
    boolean isAgreeProtocol();

    /**
     * 修改用户名
     * @param hintName
     * @param name
     */
    @JavascriptInterface
    void editName(String hintName,String name);

    /**
     * 修改手机号
     * @param hintPhone
     * @param phone
     */
    @JavascriptInterface
    void editPhone(String hintPhone,String phone);

    @JavascriptInterface
    void delLocalAccount(String account);

    @JavascriptInterface
    void delLocalNuberAccount(String account);

    @JavascriptInterface
    void toastApi(String data);

    /**
     * setItem, getItem and removeItem work as a key/value store reachable from the page.
     */
    @JavascriptInterface
    void setItem(String key,String value);

    @JavascriptInterface
    void removeItem(String key);

    /**
     * The flag arrives as a string, not a boolean.
     */
    @JavascriptInterface
    void fullKeyBoard(String show);

    @JavascriptInterface
    void testPayAttribution();

    @JavascriptInterface
    void ChangeAccount(String value);

    @JavascriptInterface
    void startTrack(String message);

    /**
     * Generic entry point taking one string message.
     */
    @JavascriptInterface
    void invoke(String message);

    @JavascriptInterface
    String getItem(String key);

    @JavascriptInterface
    void wechatLogin();
}
