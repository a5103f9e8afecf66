/*
 * Login result callback carrying an integer code and a ChannelLoginBean.
 */
package com.talletra.sdk.user.interfaces;

import com.talletra.sdk.user.bean.ChannelLoginBean;

public interface ILoginListener {

    public void loginListener(int code, ChannelLoginBean result) ;

}
