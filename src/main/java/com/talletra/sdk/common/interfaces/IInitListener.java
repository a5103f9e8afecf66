/*
 * Callback that takes an int code and a message, plus a separate no-argument hook for log output.
 */
package com.talletra.sdk.common.interfaces;

public interface IInitListener {
    void initListener(int code, String msg);

    /**
     * 渠道通知输出日志
     */
    void outlog();
}
