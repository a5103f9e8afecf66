/*
 * Prepares and serves the SDK's configuration data: application meta-data, channel identifiers,
 * request signatures and a few formatting helpers. initSDKData must run first. It reads the
 * manifest meta-data bundle, adds the resolved channel and ad-channel values, and publishes the
 * bundle as ChannelConstant.appData along with a new SdkParam; getMetaData(key, default) and
 * signMapData read these later. Channel values come from marker entries in the APK's META-INF
 * directory, read through ChannelManager or directly by getDataFromMetaInf, with HumeSDK and
 * TurboHelper as fallbacks in getLogicChannel.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.talletra.sdk.common.bean.SdkParam;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.gz.sdk.channel.ChannelManager;
import com.kwai.monitor.payload.TurboHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK需要数据工具类
 *
 */
public class SDKDataUtils {
    /**
     * 初始化SDK需要的数据
     *
     * @param context
     */
    public static void initSDKData(Context context) {
        Bundle meta = getMetaData(context);
        //初始化
        /**设置开发模式**/
        if (meta.containsKey(ChannelConstant.KEY_DDEBUG)) {
            SDKUtils.controlLog(meta.getBoolean(ChannelConstant.KEY_DDEBUG));
        }

        /**初始化多渠道**/
        ChannelManager.getInstance().init(context, getChannelPrefixes());
        String tempChannelId = getLogicChannel(context);
        // The bundle can be the very object held by the ApplicationInfo, so these puts add the
        // resolved channel values to it in place before it is stored as appData.
        meta.putString(ChannelConstant.LOGIN_CHANNEL_PREFIX, tempChannelId);
        String adchannelId = ChannelManager.getInstance().getDataFromMetaInf(ChannelConstant.LOGIN_ADCHANNEL_PREFIX);
        meta.putString(ChannelConstant.LOGIN_ADCHANNEL_PREFIX, adchannelId);

        /**添加微信带插件版**/
        meta.putBoolean(ChannelConstant.KEY_USER_PLUGIN_WX, true);

        LogUtils.i("tempChannelId:" + getLogicChannel(context),
                "adchannelId:" + ChannelManager.getInstance().getDataFromMetaInf(ChannelConstant.LOGIN_ADCHANNEL_PREFIX));

        ChannelConstant.appData = meta;
        ChannelConstant.initParams = new SdkParam(context);
        LogUtils.v("SdkParams", ChannelConstant.initParams.toString());
    }


/**************************************广告********************************/


    /**
     * 获取渠道
     */
    public static String getLogicChannel(Context context) {

        // 获取自己的渠道
        String selfchannelId = ChannelManager.getInstance().getDataFromMetaInf(ChannelConstant.LOGIN_CHANNEL_PREFIX);

        //读取STATUS状态码， 开关状态
        String kuaishouStatus = XmlTools.getXmlTagWithKey(context,ChannelConstant.KEY_KUAISHOU_OPEN_STATUS);
        String jlStatus = XmlTools.getXmlTagWithKey(context,ChannelConstant.KEY_JL_OPEN_STATUS);

        String adChannelId = "";
        // 如果等于0 则表示用巨量。
        if (jlStatus.equals("0")){
            adChannelId = HumeSDK.getChannel(context);
            Log.e("TAG", "广告巨量的渠道ID-----------"+adChannelId);
        } else if (kuaishouStatus.equals("0")){
            adChannelId =  TurboHelper.getChannel(context);
            Log.e("TAG", "广告快手的渠道ID-----------"+adChannelId);
        }
        Log.e("TAG", "广告的渠道ID-----------"+adChannelId);
        //最终使用渠道名
        String finalchannel;
        //选择自己的渠道
        if (!TextUtils.isEmpty(selfchannelId)&&!selfchannelId.equals("0")){
            Log.e("TAG", "使用自己的渠道ID-----------"+selfchannelId);
            finalchannel = selfchannelId;
        } else {
            if (!TextUtils.isEmpty(adChannelId)){
                Log.e("TAG", "使用广告的渠道ID-----------"+adChannelId);
                finalchannel = adChannelId;
            }else {
                Log.e("TAG", "无法获取渠道ID-----------0");
                finalchannel = "0";
            }
        }
        return finalchannel;
    }

    /**
     * Walks from the last character backwards, requiring every char to be an ASCII digit. An empty
     * string gives true, while "-1" or "1.5" gives false because of the sign or point.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取多渠道参数前缀
     *
     * @return
     */
    private static List<String> getChannelPrefixes() {
        List<String> channels = new ArrayList<String>();
        channels.add(ChannelConstant.LOGIN_ADCHANNEL_PREFIX);
        channels.add(ChannelConstant.LOGIN_CHANNEL_PREFIX);
        return channels;
    }

    /**
     * 获取APP 设置的的meta值
     *
     * @param context
     * @return
     */
    public static Bundle getMetaData(Context context) {
        try {
            // Returns the live meta-data bundle when one exists. On lookup failure, or when the
            // manifest has no meta-data, a new empty Bundle is returned, so callers never receive
            // null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * 获取meta节点的值
     *
     * @param key
     * @return
     */
    public static String getMetaData(String key, String dValue) {
        try {
            // A null appData, before initSDKData has run, throws here and is caught, yielding
            // dValue. Values that are neither String nor Integer, such as booleans, also yield
            // dValue.
            Object value = ChannelConstant.appData.get(key);
            if (value != null) {
                if (value instanceof String || value instanceof Integer) {
                    return value + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dValue;
    }

    /**
     * 获取头条广告渠道ID
     *
     * @param context
     * @param channelName
     * @return
     */
    public static String getAdChannelId(Context context, String channelName) {
        return getDataFromMetaInf(context, channelName);
    }

    /**
     * 获取用户自定义IMEI
     *
     * @param context
     * @param name
     * @return
     */
    public static String getCustomIMEI(Context context, String name) {
        return getDataFromMetaInf(context, name);
    }

    /**
     * 从指定的文件前缀解析数据
     *
     * @param context
     * @param prefix   前缀
     * @return
     */
    public static String getDataFromMetaInf(Context context, String prefix) {
        // Scans the APK zip for the first entry whose name starts with META-INF/ followed by
        // prefix. It returns the segment after the first underscore of that entry, up to any next
        // underscore; for example, META-INF/channel_1001 gives "1001" and META-INF/channel_10_01
        // gives "10". Returns "-1" when no entry matches, the name has no underscore, or reading
        // fails.
        ZipFile zipfile = null;
        try {
            String apkFilePath = context.getApplicationInfo().sourceDir;
            String metainfprefix = "META-INF/" + prefix;
            //读取文件
            zipfile = new ZipFile(apkFilePath);
            String ret = null;
            for (Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries
                    .hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Runs of backslashes become a single slash so backslash-separated names still
                // match the prefix. Any name still containing ../ aborts the scan through the
                // catch, giving "-1".
                name = name.replaceAll("\\\\+", "/");
                if (name.contains("../")) {
                    throw new IOException("invalid path ../");
                }
                if (name.startsWith(metainfprefix)) {
                    ret = name;
                    System.out.println("ret值：" +ret );
                    break;
                }
            }
            /**
             * 比如META-INF/channel_xxxxxxxx
             */
            if (!TextUtils.isEmpty(ret)) {//拆分数据
                String[] values = ret.split("/");
                // values[1] is the first path segment after META-INF, so a nested entry such as
                // META-INF/channel_9/x still yields "9".
                String[] v = values[1].split("_");

                LogUtils.d("值为：" + values[1] + "--" + values.toString() + "--" + values.length);

                if (v != null && v.length >= 2) {
                    LogUtils.d("拆分的值：" + v[1]);
                    return v[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the APK file handle is released on every return path, including
            // the "-1" fallback.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "-1";
    }

    /**
     * 根据map key 进行排序
     *
     * @param map
     * @return
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null) {
            // Null here for null input; an empty map gives an empty sorted map.
            return null;
        }

        //比较key 算法
        Comparator<String> comparator = new MapKeyComparator();

        // MapKeyComparator gives String's natural case-sensitive UTF-16 order, so uppercase keys
        // sort before lowercase ones and "B" precedes "a". A null key makes putAll throw.
        Map<String, String> sortMap = new TreeMap<String, String>(comparator);
        sortMap.putAll(map);
        return sortMap;
    }

    static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

    /**
     * 对map 参数签名sign
     *
     * @param map
     *
     * @return
     */
    public static Map<String, String> signMapData(Map<String, String> map) {
        // The returned map is a new sorted TreeMap holding the caller's entries plus sign; the map
        // passed in is left unmodified.
        if (map == null) {
            return new HashMap<String, String>();
        }

        String signSeparator = "&";
        map = sortMapByKey(map);

        Set<String> keys = map.keySet();

        StringBuffer paramBuffer = new StringBuffer();
        int index = 1;
        for (String key : keys) {
            // Sorted keys are joined as key=value with & between them and none after the last, so
            // {b=2, a=1} becomes a=1&b=2. The app key from initParams is appended directly before
            // hashing, so initSDKData must have run. An empty map hashes the app key alone.
            paramBuffer.append(key).append("=").append(map.get(key)).append(index == keys.size() ? "" : signSeparator);
            index++;
        }
        String sign = MD5Utils.getMD5(paramBuffer.toString() + ChannelConstant.initParams.getAppKey());

        LogUtils.i("加密前：" + paramBuffer.toString() , "加密后：" +sign);
        //保存
        map.put("sign", sign);
        return map;
    }

    /**
     * 323****9999格式的手机号
     *
     * @param phone
     * @return
     */
    public static String formatPhone(String phone) {
        // Null, empty, or strings of six or fewer characters come back unchanged. Longer ones have
        // indices 3 through 6 masked, so 13812345678 becomes 138****5678 and 1234567 becomes
        // 123****.
        if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
            return phone;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (i >= 3 && i <= 6) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 提供精确的除法运算，结果按小数位四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the shortest decimal form, so div(2.675, 1, 2)
        // rounds 2.675 half up to 2.68. A zero divisor makes divide throw ArithmeticException, and
        // NaN or infinite inputs fail in the BigDecimal constructor.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
