/*
 * Contract for the withdraw plug-in, created by reflection as ChannelWithdraw; TempSDK.getWithdraw
 * returns null until then.
 */
package com.belreza.sdk.inter;

import com.belreza.sdk.bean.WithdrawBean;

public interface IWithdraw {
    void requestWXAuthorise(IAuthorizationListener authorizationListener);

    void withdraw(WithdrawBean withdrawBean, IWithdrawListener withdrawListener);

    boolean isSupportMethod(String channelMethod);
}
