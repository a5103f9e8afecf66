/*
 * Switch-login callback passing an integer code and a ChannelLoginBean.
 */
package com.talletra.sdk.user.interfaces;

import com.talletra.sdk.user.bean.ChannelLoginBean;

public interface ISwitchLoginListener {

	public void switchLogin(int code, ChannelLoginBean result) ;

}
