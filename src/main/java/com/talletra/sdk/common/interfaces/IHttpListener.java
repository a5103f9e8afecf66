/*
 * Result callback pair: ChannelHttpManager calls succeed with the response body text, or fail with
 * a message.
 */
package com.talletra.sdk.common.interfaces;

public interface IHttpListener {

    void succeed(String result);

    void fail(String result);
}
