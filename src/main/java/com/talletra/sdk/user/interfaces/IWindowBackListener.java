package com.talletra.sdk.user.interfaces;

/**
 * 退出窗口返回调
 *
 */
public interface IWindowBackListener {
	
	// 关闭对话
    void back(boolean isShow) ;
    
}
