/*
 * Builds the addresses the SDK uses: remote API endpoints formed by joining a base URL with path
 * constants, and file URLs into the locally stored HTML package. The base URL prefers the value
 * from ChannelConstant.initParams when it is set and non-empty, otherwise a built-in address
 * chosen by ChannelConstant.isOnline. existHtml inspects the download directory from
 * DownloadDist.getDistDir to decide whether the local package holds the pages the SDK needs before
 * they are loaded.
 */
package com.talletra.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.utils.LogUtils;

import java.io.File;

public class UrlManager {

    /**
     * 获取基础url地址
     */
    public static String getBaseUrl(){
        // A non-empty base URL from initParams takes precedence over the built-in defaults.
        if(ChannelConstant.initParams != null && !TextUtils.isEmpty(ChannelConstant.initParams.getBaseUrl())){
            return ChannelConstant.initParams.getBaseUrl();
        }else {
            if(ChannelConstant.isOnline){
                //正式
                return "http://api.sdkhost.example/";
            }else{
                //测试
                return "http://api.sdkhost.example/";
            }
        }
    }


    /**
     * 接入游戏渠道地址
     */
    public static String getEnterAppUrl(){
        // Plain concatenation, so the base URL and the path constant must agree on the slash
        // between them.
        return getBaseUrl() + ChannelUrlConstant.PATH_ENTERAPP;
    }
    /**
     *检测是否有热更新地址
     */
    public static String getCheckH5UpdateUrl(){
        return getBaseUrl() + ChannelUrlConstant.PATH_CHECKH5UPDATE;
    }
    /**
     *功能参数请求地址
     */
    public static String getFunctionSwitchUrl(){
        return getBaseUrl() + ChannelUrlConstant.PATH_FUNCTIONSWITCH;
    }
    /**
     * 本地html包一级页面地址
     */
    public static String getOnelevelUrl(String link){
        return "file:///"+
                ChannelConstant.DIST_PATH +
                File.separator +
                ChannelConstant.DIST_NAME +
                File.separator +
                link;
    }


    /**
     * 本地html包二级页面地址
     */
    public static String getTwolevelUrl(String link){
        return "file:///"+
                ChannelConstant.DIST_PATH +
                File.separator +
                ChannelConstant.DIST_NAME +
                File.separator +
                "html" +
                File.separator +
                link;
    }

    /**
     * 检查本地是否存在所需的html文件
     */
    public static boolean existHtml(Context context){
        if(context == null){
            return false;
        }
        // Resolves the package folder through the same storage choice as the download code,
        // external files directory or cache.
        File rootPath = DownloadDist.getDistDir(context,ChannelConstant.DIST_DIST_FOLDER_NAME);
        if(rootPath.exists() && rootPath.isDirectory() && rootPath.listFiles() != null && rootPath.listFiles().length > 0){
            // Takes the first listed entry, and File.listFiles gives no order, so the folder is
            // expected to hold a single unpacked package directory.
            File distDir = rootPath.listFiles()[0];
            if(distDir.exists() && distDir.listFiles()!=null && distDir.listFiles().length > 0){
                String distPath = distDir.getAbsolutePath();
                String indexPath = distPath + File.separator + ChannelUrlConstant.INDEX;
                String index2Path = distPath + File.separator + ChannelUrlConstant.INDEX2;
                // Login and user-center pages live one level down, under an html subfolder, while
                // both index pages sit at the package root.
                String loginPath = distPath + File.separator + "html" + File.separator + ChannelUrlConstant.first_login;
                if(!new File(indexPath).exists()){
                    LogUtils.i("检查到本地的登录html文件不存在："+indexPath);
                    return false;
                }
                if(!new File(index2Path).exists()){
                    LogUtils.i("检查到本地的登录html文件不存在："+index2Path);
                    return false;
                }
                if(!new File(loginPath).exists()){
                    LogUtils.i("检查到本地的登录html文件不存在："+loginPath);
                    return false;
                }
                String userCenterPath = distPath + File.separator + "html" + File.separator + ChannelUrlConstant.BIG_USERCENTER;
                if(!new File(userCenterPath).exists()){
                    LogUtils.i("检查到本地的个人中心html文件不存在："+userCenterPath);
                    return false;
                }
                LogUtils.i("检查到本地的html文件（登录、个人中心、客服）存在");
                // True only when all four required files exist; the first missing one is logged
                // and returns false.
                return true;
            }else{
                LogUtils.i("检查到本地的html文件夹不存在："+distDir.getAbsolutePath());
                return false;
            }
        }else{
            LogUtils.i("检查到本地的html文件夹不存在："+rootPath.getAbsolutePath());
            return false;
        }
    }

}
