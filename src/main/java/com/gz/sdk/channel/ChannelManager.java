/*
 * Scans the installed APK as a zip on each init call. For each requested prefix, it caches the
 * text after the first underscore of the first matching META-INF file name. Lookups then read only
 * the in-memory map, so getDataFromMetaInf before init, or after a failed scan, returns "". Both
 * methods are synchronized on the singleton, and init clears old results first.
 */
package com.gz.sdk.channel;

import android.content.Context;

import com.talletra.sdk.common.utils.LogUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 多渠道：init 时扫描一次 APK 的 META-INF，缓存每个前缀对应的渠道值（如 META-INF/yqfmchannel_123 -> "123"）。
 * 没有对应文件时为 ""。
 */
public class ChannelManager {

    private static final ChannelManager INSTANCE = new ChannelManager();

    private final Map<String, String> mChannels = new HashMap<>();

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, List<String> prefixes) {
        mChannels.clear();
        String apkPath = context.getApplicationInfo().sourceDir;
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                // Backslashes become slashes, so entries written with Windows separators still
                // pass the META-INF/ test.
                String name = entries.nextElement().getName().replaceAll("\\\\+", "/");
                if (name.contains("../") || !name.startsWith("META-INF/")) {
                    continue;
                }
                String fileName = name.substring("META-INF/".length());
                for (String prefix : prefixes) {
                    // 第一个匹配的文件生效
                    if (fileName.startsWith(prefix) && !mChannels.containsKey(prefix)) {
                        // Splits the whole file name: yqfmchannel_123_x gives "123", and a name
                        // with no underscore gives "".
                        String[] parts = fileName.split("_");
                        mChannels.put(prefix, parts.length >= 2 ? parts[1] : "");
                    }
                }
            }
        } catch (Exception e) {
            // A failure while opening or reading the zip is logged, and any channels found before
            // it stay cached.
            LogUtils.w("ChannelManager", "read META-INF of " + apkPath + " failed", e.toString());
        }
        LogUtils.d("ChannelManager", mChannels);
    }

    /**
     * @return 前缀对应的渠道值，没有时为 ""
     */
    public synchronized String getDataFromMetaInf(String prefix) {
        String value = mChannels.get(prefix);
        return value == null ? "" : value;
    }
}
