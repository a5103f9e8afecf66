package com.talletra.sdk.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.utils.HtmlUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.AppSPreferencesUtils;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.activity.UserContainerActivity;

import java.io.File;

/**
 * Maps a view type to the page to load: local files under the dist folder. Community (4) and
 * customer service (5) open the user centre, which holds their links.
 */
public class UserHtmlUtils extends HtmlUtils {

    private static UserHtmlUtils instance;

    private UserHtmlUtils( ){

    }

    public static UserHtmlUtils getInstance(){
        if (instance==null){
            synchronized (UserHtmlUtils.class){
                if (instance==null){
                    instance = new UserHtmlUtils();
                }
            }
        }
        return instance;
    }

    @Override
    public String getH5Path(Activity activity, int vType, Intent intent, SharedPreferences sharedPreferences) {
        String root = "file:///" + ChannelConstant.DIST_PATH + File.separator + ChannelConstant.DIST_NAME + File.separator;
        String webPath = root + "html" + File.separator;
        String h5Path = null ;
        switch (vType) {
            case UserContainerActivity.TYPE_LOGIN:
                String firstLogin = webPath + ChannelUrlConstant.first_login;
                String index = root + ChannelUrlConstant.INDEX;
                String index2 = root + ChannelUrlConstant.INDEX2;

                // If the activity is not a UserContainerActivity, the login case leaves h5Path
                // null.
                if (activity instanceof UserContainerActivity) {
                    String userInfo = ((UserContainerActivity) activity).getUserInfo();
                    String flag = sharedPreferences.getString("flag", "0");
                    // 用户信息长度为2说明，用户信息为空！
                    String vUrl = userInfo.length() == 2 ||
                            (flag.equals("0") && ChannelUserCenter.getInstance().isFirst) ? firstLogin : index2;
                    // Overrides are applied in order, so a logout sends the user to index, and a
                    // saved wechatLogin flag beats even that.
                    if (ChannelUserCenter.getInstance().isLogout) {
                        vUrl = index;
                    }

                    if (AppSPreferencesUtils.getBoolean(activity,"wechatLogin",false)){
                        vUrl = firstLogin;
                    }
                    h5Path = vUrl;
                    // Cleared after each login-page choice, so only the first load after a logout
                    // goes to index.
                    ChannelUserCenter.getInstance().isLogout = false;
                }
                break;
            case UserContainerActivity.TYPE_EXIT:
                h5Path = webPath + ChannelUrlConstant.CLOSE_APP;
                LogUtils.i("加载 close_app.html");
                break;
            case UserContainerActivity.TYPE_USER_CENTER:
            case UserContainerActivity.TYPE_COMMUNITY:
            case UserContainerActivity.TYPE_CUSTOMER:
                LogUtils.i("加载 big_userCenter.html");
                if (AppSPreferencesUtils.getBoolean(activity,"wechatLogin",false)) {
                    // The same user-center page serves user center, community and customer
                    // service. "?hide=1" is appended only when wechatLogin is saved.
                    h5Path = webPath + ChannelUrlConstant.BIG_USERCENTER+"?hide=1";
                }else{
                    h5Path = webPath + ChannelUrlConstant.BIG_USERCENTER;
                }
                break;
            case UserContainerActivity.TYPE_BALLCARD:
                h5Path = UrlManager.getTwolevelUrl(ChannelUrlConstant.BALLCARD);
                break;
            // Unknown view types return null.
            default:
        }

        return h5Path;
    }
}
