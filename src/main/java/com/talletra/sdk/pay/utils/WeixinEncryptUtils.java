/*
 * Builds a checksum by MD5-hashing part of the content, SDK version, package name and a fixed
 * suffix.
 */
package com.talletra.sdk.pay.utils;

import com.talletra.sdk.common.utils.MD5Utils;

/**
 * 拉起微信时的 _mmessage_checksum
 */
public class WeixinEncryptUtils {

    /**
     * content + sdkVersion + 包名 + "mMcShCsTr"，取第 1 到 8 个字符做 MD5（小写十六进制）
     */
    public static String getChecksum(String content, int sdkVersion, String appPackage) {
        StringBuilder sb = new StringBuilder();
        if (content != null) {
            sb.append(content);
        }
        sb.append(sdkVersion).append(appPackage).append("mMcShCsTr");
        // Takes indexes 1 to 8, skipping the first character; the suffix alone keeps the text long
        // enough for this cut.
        return MD5Utils.getMD5(sb.substring(1, 9));
    }
}
