/*
 * One-method callback; implementers receive the current view id as an int.
 */
package com.talletra.sdk.user.interfaces;

public interface IRegBackListener{

    // 注册点击返回键的回调监听，处理是否需要挽留的操作
    public void back(int currentViewId) ;

}
