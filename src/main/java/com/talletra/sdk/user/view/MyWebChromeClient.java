/*
 * Subclass of WebChromeClient that overrides nothing, so every callback keeps the platform
 * behaviour.
 */
package com.talletra.sdk.user.view;

import android.webkit.WebChromeClient;

/**
 * 用户中心与支付页面共用的 WebChromeClient（JS 对话框、标题、进度按系统默认处理）
 */
public class MyWebChromeClient extends WebChromeClient {

    public MyWebChromeClient() {
    }
}
