/*
 * Argument-free void callback; the implementer decides what happens when it is called.
 */
package com.talletra.sdk.user.interfaces;

/**
 * 刷新界面回调
 * 
 *
 */

public interface TestPayListener {

	void testPayBack() ;


}
