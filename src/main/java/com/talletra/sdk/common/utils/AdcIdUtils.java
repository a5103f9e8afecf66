/*
 * Reads a channel id that is appended to the tail of the installed APK. getADInfo reads backward
 * from the end of the file: first a magic equal to LOGIN_ADCHANNEL_PREFIX, then a 2-byte
 * little-endian length, then that many bytes of UTF-8 payload. It returns the payload, or an empty
 * string. getAdcId returns the second '_'-separated part of the payload. Otherwise it falls back
 * to SDKDataUtils.getMetaData, with the prefix as key and "-1" as default.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;

import com.talletra.sdk.common.constant.ChannelConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 获取渠道号工具
 */

public class AdcIdUtils {

    // 获取新的渠道号 --> adc id
    public static String getAdcId(Context context) {

        String adcId = getADInfo(context);
        // Example: payload "a_b_c" gives three parts and "b" is returned; an empty payload gives
        // [""] of length 1, so the fallback is used.
        String[] channelArray = adcId.split("_");
        if (channelArray != null && channelArray.length >= 2) {
            LogUtils.d("拆分的值：" + channelArray[1]);
           return channelArray[1];
        }
        return SDKDataUtils.getMetaData(ChannelConstant.LOGIN_ADCHANNEL_PREFIX, "-1");
    }

    // 原理：读取apk尾部，找到自定义字段获取渠道号
    public static String getADInfo(Context context) {
        String info = "";
        String apkPath = context.getPackageCodePath();
        info = info + "path:" + apkPath + "\n";
        File apkFile = new File(apkPath);
        try (RandomAccessFile rf = new RandomAccessFile(apkFile, "r")) {
            long fileLen = rf.length();
            info = info + "字节长度：" + fileLen + "\n";
            // The tail layout is [payload][2-byte length][magic], and readPos points at the first
            // magic byte.
            long readPos = fileLen - ChannelConstant.LOGIN_ADCHANNEL_PREFIX.length();
            // 读取magic
            byte[] readBuffer = new byte[ChannelConstant.LOGIN_ADCHANNEL_PREFIX.length()];
            rf.seek(readPos);
            rf.readFully(readBuffer);
            String magic = new String(readBuffer, "UTF-8");
            info = info + "my Magic：" + magic + "\n";
            // 验证magic是否为写入的前缀
            if (magic.equals(ChannelConstant.LOGIN_ADCHANNEL_PREFIX)) {
                // 读取数据长度（magic前的2个字节）
                byte[] lengthBytes = new byte[2];
                rf.seek(readPos - lengthBytes.length);
                rf.readFully(lengthBytes);
                // Example: bytes 0x10 0x00 give 16. A stored value above 32767 comes out negative,
                // new byte[num] throws, and the catch leads to the empty-string return.
                int num = bytes2Short(lengthBytes, 0);
                info = info + "length:" + num + "\n";
                // 读取完num长度的数据
                byte[] jsonArray = new byte[num];
                // The payload begins num + 2 bytes before the magic.
                rf.seek(readPos - lengthBytes.length - jsonArray.length);
                rf.readFully(jsonArray);
                info = info + "other info :" + new String(jsonArray, "UTF-8");
                LogUtils.w(info);
                return new String(jsonArray, "UTF-8");
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the magic does not match or any exception was thrown; the collected path,
        // length and magic are logged.
        LogUtils.e(info);
        return "";
    }

    /**
     * b[off] is the low byte and b[off + 1] the high byte.
     */
    private static short bytes2Short(byte[] b, int off) {
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(b[off]);
        buf.put(b[off + 1]);
        return buf.getShort(0);
    }
}
