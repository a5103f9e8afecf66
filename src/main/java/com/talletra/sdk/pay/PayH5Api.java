package com.talletra.sdk.pay;

import android.webkit.JavascriptInterface;

public interface PayH5Api {

    /**
     * 关闭窗口功能
     */
    @JavascriptInterface
    void close();

    /**
     * 调用功能
     *
     * @param params
     */
    @JavascriptInterface
    void invoke(String params);

    /**
     * Toast提示功能
     *
     * @param message
     */
    @JavascriptInterface
    void toastApi(String message);

    /**
     * 打开Url
     *
     * @param url
     */
    @JavascriptInterface
    void openUrl(String url);

    /**
     * loading界面提示功能
     *
     * @param type 加载中界面显示
     */
    @JavascriptInterface
    void loadingHandler(int type);
}
