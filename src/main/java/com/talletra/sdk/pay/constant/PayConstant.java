/*
 * String constants for the pay module: the log tag, the intent extra key QueryOrderService reads
 * its ChannelPayParam from, layout and view names, the query path appended to the base query URL,
 * and the ACTIVITIES list.
 */
package com.talletra.sdk.pay.constant;

import com.talletra.sdk.pay.activity.PayContainerActivity;

/**
 * <pre>
 *     desc   : 支付相关常量
 * </pre>
 */
public class PayConstant {
    public static final String LOG_TAG = "channel pay ==>";

    public static final String INTENT_KEY_PAYPARAM = "intent_key_cporderno";

    public static final String GLOBALTAG = "channel";

    public static final String LAYOUT_WAP_P = "channel_wap_p";

    public static final String ID_WEB_VIEW = "web_view";

    public static final String URL_QUERY_ORDER_INFO = "Pay/checkCpOrderNo"; // 检查cpOrderNo是否有效


    /**
     * 内部使用，关联activity
     */
    public static final String[] ACTIVITIES = new String[]{
            PayContainerActivity.class.getName()
    };

}
