/*
 * Holds the server base URLs, the names of H5 pages and the API paths the SDK uses. Both base URLs
 * hold the same string, so which one URL points to does not change the address. PayUrl and
 * QueryOrderURL start empty and are writable statics, so they stay empty until assigned.
 */
package com.talletra.sdk.common.constant;

public class ChannelUrlConstant {

    public static final String DEBUG_URL = "http://uc.example/";
    public static final String RELEASE_URL = "http://uc.example/";
    /**
     * Bound to DEBUG_URL, which currently equals RELEASE_URL.
     */
    private static final String URL = DEBUG_URL;

    public static String PayUrl = "";
    public static String QueryOrderURL = "";
    public static String userCenter = "userCenter.html";
    public static String BIG_USERCENTER = "big_userCenter.html";
    public static String INDEX = "index.html";
    public static String INDEX2 = "index2.html";
    public static String identify = "idCard.html";
    public static String Sphone = "Sphone.html";
    /**
     * Bare page file names; PPHONE_LOGIN is the only entry that carries an "html/" folder prefix.
     */
    public static String PAYCENTER = "payCenter.html";
    public static String BALLCARD = "ballCard.html";
    public static String tourist_login = "tourist_login.html";
    public static String first_login = "phoneLogin.html";
    public static String CLOSE_APP = "close_app.html";
    public static String quitGame01 = "quitGame01.html";
    public static String quitGame02 = "quitGame02.html";
    public static String Receiver_action = "verification_code";
    public static String Receiver_key = "verificationcode";
    public static String kefu_key = "YOUR_KEFU_KEY";

    //ppphone消息；
    public static String PPHONE_LOGIN = "html/phoneLogin.html";

    /**
     * These paths have no leading slash, and both base URLs end in one.
     */
    public static final String PATH_FUNCTIONSWITCH = "Operation/sdkSwitch";
    public static final String PATH_CHECKH5UPDATE = "Operation/config";
    public static final String PATH_ENTERAPP = "Operation/enterApp";
}
