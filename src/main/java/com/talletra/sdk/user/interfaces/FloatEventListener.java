/*
 * Single-method callback that hands implementers one integer code per event.
 */
package com.talletra.sdk.user.interfaces;

/**
 * 功能描述：悬浮窗事件监听
 */
public interface FloatEventListener {
    public void eventCode(int code) ;
}
