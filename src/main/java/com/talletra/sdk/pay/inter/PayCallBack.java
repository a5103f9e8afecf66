package com.talletra.sdk.pay.inter;

import com.talletra.sdk.pay.bean.ChannelPayResult;

/**
 * <pre>
 *     desc   : 支付结果回调
 * </pre>
 */
public interface PayCallBack {

    /**
     * 支付成功
     */
    void onPaySuccess(ChannelPayResult payResult);

    /**
     * 支付失败
     */
    void onPayFail(String msg);

}
