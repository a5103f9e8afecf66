package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 主要是用于拼接打开H5的地址
 */

public abstract class HtmlUtils {
    //表示公告访问的H5
    public static final int TYPE_LOGIN = 0;
    //表示退出时访问的H5
    public static final int TYPE_EXIT = 1;
    //个人中心的H5
    public static final int TYPE_USER_CENTER = 2;
    //充值中心的H5
    public static final int TYPE_PAY = 3;
    //游戏论坛
    public static final int TYPE_COMMUNITY = 4;
    //客服
    public static final int TYPE_CUSTOMER = 5;
    //赠送球卡
    public static final int TYPE_BALLCARD = 7;

    /**
     * 根据type获取不同H5路径
     *
     * @param context
     * @param type
     * @param intent
     * @param preferences
     * @return
     */
    public abstract String getH5Path(Activity context, int type, Intent intent, SharedPreferences preferences);

}
