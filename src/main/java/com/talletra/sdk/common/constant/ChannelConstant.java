/*
 * Holds the SDK's string keys, permission lists, resource names and file names as static
 * constants. It also has a few public, mutable static fields that serve as state shared across the
 * process: the online flag, the orientation switch, the init parameters, the app data bundle, the
 * dist path and name, the H5 config bean and the login prefixes. Several keys are built by
 * upper-casing SDK_NAME, so changing SDK_NAME changes every derived key. Nothing synchronizes the
 * mutable fields, and each keeps its initial value (false, null or an empty string) until some
 * code assigns it.
 */
package com.talletra.sdk.common.constant;

import android.Manifest;
import android.os.Bundle;

import com.talletra.sdk.common.bean.SdkH5ConfigBean;
import com.talletra.sdk.common.bean.SdkParam;

import java.io.File;

public class ChannelConstant {
    /**
     * Begins with the platform separator, so on Android it reads "/channel_pwd_" and can be
     * appended directly to a directory path.
     */
    public static final String IMG_PATH = File.separator + "channel_pwd_";
    public static boolean isOnline = false;
    /**
     * SDK_NAME is declared further down, but it is a static final String set from a literal, so it
     * is a compile-time constant and gets inlined. This therefore yields "CHANNEL_isFirstLogin"
     * instead of failing on a null forward reference.
     */
    public static final String Channel_ISFIRSTLOGIN = ChannelConstant.SDK_NAME.toUpperCase() + "_isFirstLogin";
    public final static String SHAREDPREFERENCES_CACHE_NAME = ChannelConstant.SDK_NAME.toUpperCase() + "Cache";
    /**
     * Evaluates to "CHANNELDEBUG", the same string as KEY_DDEBUG below.
     */
    public final static String DEBUG = ChannelConstant.SDK_NAME.toUpperCase() + "DEBUG";

    //是否允许横屏或者竖屏
    public static boolean IS_SWITCH = false;

      /**
       * Public and writable, with no initializer, so reads return null until some code assigns it.
       */
      public static SdkParam initParams;

    public static Bundle appData = null;
    public static final String KEY_CPID = "CPID";
    public static final String KEY_GAMEID = "GameID";
    public static final String KEY_ChannelID = "ChannelID";
    public static final String KEY_APPKEY = "AppKey";
    public static final String KEY_ONLINE = "OnLine";
    public static final String KEY_BASEURL = "Url";
    public static final String KEY_KUAISHOU_APPID = "KUAISHOU_APPID";
    public static final String KEY_KUAISHOU_APPNAME = "KUAISHOU_APPNAME";
    public static final String KEY_KUAISHOU_OPEN_STATUS = "KUAISHOU_OPEN_STATUS";
    public static final String KEY_KUAISHOU_OPEN_PAY_STATUS = "KUAISHOU_OPEN_PAY_STATUS";
    public static final String KEY_JL_APPID = "JL_APPID";
    public static final String KEY_JL_CHANNEL = "JL_CHANNEL";
    public static final String KEY_JL_OPEN_STATUS = "JL_OPEN_STATUS";
    public static final String KEY_AD_TX_KEY = "AD_TX_KEY";
    public static final String KEY_AD_TX_ACTION_SET_ID = "AD_TX_ACTION_SET_ID";
    public static final String KEY_AD_TX_OPEN_STATUS = "AD_TX_OPEN_STATUS";


    public static final String SP_PERMISSION_ISFIRST_REQUEST = "isFirst_request_permission";
    public static final String LOG_TAG = "channel sdk ==>";
    public static final String SDK_NAME = "channel";

    /**
     * SYSTEM_ALERT_WINDOW appears both here and in PERMISSION_NEED_SEETING.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * Android grants both of these through a system settings screen, not through the runtime
     * permission dialog.
     */
    public static final String[] PERMISSION_NEED_SEETING = {Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS};

    public static final String[] PERMISSIONS_PROTECTED = {Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.BATTERY_STATS, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_LOGS,
            "android.permission.RECEIVE_USER_PRESENT", "android.permission.READ_SETTINGS",
            Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    public static final String[] PERMISSION_OAID = {
            "com.asus.msa.SupplementaryDID.ACCESS"
    };

    public static final String USER_KEY = "user";
    public static final String PAY_KEY = "pay";
    public static final String LOGIN_KEY = "fristlogin";

    /**
     * Derived in the same way from SDK_NAME, giving "CHANNEL_VersionName".
     */
    public final static String KEY_SDK_VERSIONNAME = SDK_NAME.toUpperCase() + "_VersionName";
    public final static String KEY_DDEBUG = SDK_NAME.toUpperCase() + "DEBUG";

    public final static String KEY_USER_PLUGIN_WX = SDK_NAME.toUpperCase() + "_User_Plugin_WX";
    //dist path 路径
    public static  String DIST_PATH = "";

    public static  String DIST_NAME = "";
    //判断是否请求过权限
    public static final String HAS_REQUEST_SYSTEM_DIALOG = "HAS_REQUEST_SYSTEM_DIALOG";


    /**
     * Orientation codes; compare against these names instead of the raw values 0 and 1.
     */
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    public static final String STYLE_FULL_SCREEN_DIALOG = "channel_full_screen_dialog";


    public static final String GLOBALTAG = "channel";

    public static final String MODULE_USER = "MODULE_USER";
    public static final String MODULE_PAY = "MODULE_PAY";
    /**
     * These are resource names rather than R ids, so they must be resolved by name at runtime, as
     * DialogHelper does for strings through ResourcesUtils.stringId.
     */
    public static final String ID_TV_MESSAGE_POPUPWINDOW_TITLE = "channel_tv_message_popupwindow_title";
    public static final String ID_TV_MESSAGE_POPUPWINDOW_INFO = "channel_tv_message_popupwindow_info";
    public static final String ID_TV_MESSAGE_POPUPWINDOW_OK =
            "channel_tv_message_popupwindow_ok";

    public static final String LAYOUT_LAYOUT_MESSAGE_POPUPWINDOW =
            "channel_layout_message_popupwindow";
    public static final String LAYOUT_LOADING_LAYOUT =
            "channel_loading_layout";

    /**
     * The SharedPreferences file name and one key inside it.
     */
    public static final String SP_FILE_WBCACHE = "WBCache";
    public static final String SP_FILE_WBCACHE_KEY_ADV_UP = "adv_up";
    /**
     * Folder names for unpacked dists, the zip archive and the download cache; the archive itself
     * is named by ZIP_NAME.
     */
    public static final String DIST_DIST_FOLDER_NAME = "dists";
    public static final String ZIP_DIST_FOLDER_NAME = "zip";
    public static final String DIST_DOWNLOAD_FOLDER = "channelCacheDir";

    public static final String ZIP_NAME = "dist.zip";
    public static final String CUSTOM_IMEI_KEY = "imei_";

    public static final String ID_TV_LOADING = "channel_tv_loading";
    public static final String ID_TITLE_GOBACK = "title_goback";
    public static final String ID_TITLE_CLOSE = "title_close";

    public static SdkH5ConfigBean sdkH5ConfigBean;

    /**
     * Not final, so any code can replace these login prefixes at runtime.
     */
    public static  String LOGIN_ADCHANNEL_PREFIX = "channelad_";
    public static  String LOGIN_CHANNEL_PREFIX = "yqfmchannel_";

    public final static String REQUEST_PERMISSION = SDK_NAME.toUpperCase() + "_REQUEST_PERMISSION";
}
