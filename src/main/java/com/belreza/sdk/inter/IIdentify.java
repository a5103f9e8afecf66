/*
 * Contract for the identity plug-in, created by reflection as ChannelIdentify; TempSDK.getIdentify
 * returns null until then.
 */
package com.belreza.sdk.inter;

public interface IIdentify {
    void identify();

    void noticeChannelIdentifyInfo(String stringJson);

    void realNameAuthentication(IEventStringCallBack eventStringCallBack);

    boolean isIdentify();

    boolean isAudlt();

    boolean isSupportMethod(String methodName);
}
