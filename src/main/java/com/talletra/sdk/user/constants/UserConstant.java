/*
 * Central set of constants for the user module: string names of view ids, drawable and layout
 * resources, an array of activity class names, and a log tag. Every member is public static final,
 * so callers read the values through the class name and never create an instance. The id and
 * layout entries are plain names rather than numeric resource ids, so any lookup by name must use
 * exactly these spellings.
 */
package com.talletra.sdk.user.constants;

import com.talletra.sdk.user.activity.EdittextActivity;
import com.talletra.sdk.user.activity.UserContainerActivity;

/**
 * Only static final fields live here, so changing a value changes it for every reader at once.
 */
public class UserConstant {
	
	/**
	 * 关键字：短信验证码
	 */
	public static final  String KEYWORD_SMS_VERIFY_CODE = "软件";

	
	//---------------------左侧菜单id------------------//
	public static final String ID_LL_MENU = "ll_menu";
	public static final String ID_TV_PCENTER = "tv_pcenter";   //个人中心
	public static final String ID_TV_KEFU = "tv_kefu";    //客服中心
	public static final String ID_TV_SHEQU = "tv_shequ";  //社区
	public static final String ID_TV_IDENTIFY = "tv_identify";  //实名认证
	
	
	//---------------------左侧菜单id------------------//
	
	public static final String ID_TV_HIDEVIEW = "tv_hideview";  //渠道侧边栏关闭按钮
	
	//---------------------混淆异常，源码泄露配置输入信息------------------//
	
	public static final String ID_LINEAR_QUICK_REG = "channel_linear_quick_reg" ;//1键登陆容器
	public static final String ID_TV_QUICK_REG_LOADTITLE = "channel_tv_quick_reg_loadtitle";//1键登陆动效
	public static final String ID_TV_QUICK_REG_INFO = "channel_tv_quick_reg_info";//1键登陆动效说明信息
	public static final String ID_TV_QUICK_REG_OTHERPHONE = "channel_tv_quick_reg_otherPhone";//其他号码登录文本
	public static final String ID_TV_QUICK_POPUPWINDOW_INFO = "channel_tv_quick_popupwindow_info";//1键登陆确认弹窗信息
	public static final String ID_TV_QUICK_POPUPWINDOW_CANCEL = "channel_tv_quick_popupwindow_cancel";//1键登陆确认弹窗取消按钮
	public static final String ID_TV_QUICK_POPUPWINDOW_OK = "channel_tv_quick_popupwindow_ok";//1键登陆确认弹窗确定按钮
	public static final String ID_TV_QUICK_POPUPWINDOW_TITLE = "channel_tv_quick_popupwindow_title";//1键登陆确认弹窗trip
	public static final String ID_TV_QUICK_REG_BACKHOME = "channel_tv_quick_reg_backhome";//1键登陆容器 返回按钮
	
	public static final String ID_FLOW_IMG_LOGO_VIEW = "channel_flow_img_logo_view";//1键登陆容器 logo悬浮按钮容器
	public static final String ID_FLOW_LOGO = "channel_flow_logo"; //1键登陆容器 logo悬浮按钮
	/**
	 * Names a drawable, not a view id, even though it sits among the ids for the floating logo.
	 */
	public static final String DRAWABLE_NEW_FLOAT = "channel_new_float";//1键登陆容器 logo悬浮按钮背景 new_float
	
	public static final String LAYOUT_QUICK_POPUPWINDOW = "channel_layout_quick_popupwindow";//1键登陆确认弹窗布局
	public static final String LAYOUT_QUICK_PHONE_REG_POPUPWINDOW = "channel_layout_quick_phone_reg_popupwindow";//1键登陆容器布局 layout_quick_phone_reg_popupwindow
	
	//---------------------混淆异常，源码泄露配置输入信息------------------//
	
	
	//--------------------界面跳转必须要们--------------------//
	 public static final String[] ACTIVITYS = {UserContainerActivity.class.getName(),
	            EdittextActivity.class.getName(),
	            };
	 
	 /**
	  * The layout names in this block carry the same "channel" prefix as GLOBALTAG, while the
	  * side-menu ids near the top do not. Renaming a layout resource means updating the matching
	  * string here.
	  */
	 public static final String LAYOUT_FLOAT_VIEW_NAME = "channel_temp_float";
	 public static final String LAYOUT_exit_popupwindow = "channel_layout_exit_popupwindow";//退出窗口
	 public static final String LAYOUT_TEMP_TOURIST_FLOAT = "channel_temp_tourist_float";
	 public static final String GLOBALTAG = "channel";//sdk 日志输出 TAG
	
}
