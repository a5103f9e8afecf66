/*
 * Plain holder of six public string values with no logic, apart from a toString that prints each
 * field as name=value.
 */
package com.talletra.sdk.user.bean;

/**
 * 获取自定义的UI颜色，从H5页面获取
 */
public final class AppConfigBeans {
	// 提交"确认"
	public String confirm ;
	// 提交"客服反馈"
	public String customer;
	// 提交"交流圈"
	public String community;
	// 关闭
	public String close;
	// 快速免登录
	public String quickGame;
	// 登录时实名认证
	public String loginRealName;

	@Override
	public String toString() {
		return "PayParam [confirm=" + confirm + ", customer=" + customer
				+ ", community=" + community + ", close=" + close
				+ ", quickGame=" + quickGame + ", loginRealName=" + loginRealName + "]";
	}

}
