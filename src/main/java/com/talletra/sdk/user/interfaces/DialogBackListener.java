package com.talletra.sdk.user.interfaces;

/**
 * dialog 关闭窗口回调
 * 右上角关闭按钮
 *
 */

public interface DialogBackListener {

	// 关闭确认对话框
	void back(boolean isBack) ;


}
