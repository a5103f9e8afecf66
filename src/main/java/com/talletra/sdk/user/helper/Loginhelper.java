/*
 * Single callback a caller implements to run one-step phone registration and login.
 */
package com.talletra.sdk.user.helper;

/**
 * 手机号一键注册并登录（UserContainerHelper.phoneRegistere 调用）
 */
public interface Loginhelper {

    void quickRegisterAndLogin();
}
