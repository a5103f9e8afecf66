/*
 * Scores the device against eleven signs, each adding one: seven system properties read through
 * CommandUtil, two missing package features, a missing light sensor and an empty cgroup read. More
 * than three signs, so four or more, marks an emulator. Only then does the callback get the
 * property values and the count; otherwise it returns false without calling it. The singleton
 * holds no state, so calls are independent.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.talletra.sdk.common.interfaces.EmulatorCheckCallback;

/**
 * 模拟器检测：通过 CommandUtil 读取系统属性并统计可疑特征，达到阈值即判定为模拟器
 */
public class EmulatorCheckUtil {

    /** 可疑特征数超过该值判定为模拟器 */
    private static final int SUSPECT_LIMIT = 3;

    private EmulatorCheckUtil() {
    }

    private static class SingletonHolder {
        private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @return true 为模拟器，此时回调收到检测到的特征
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        CommandUtil command = CommandUtil.getSingleInstance();
        int suspectCount = 0;

        String hardware = command.getProperty("ro.hardware");
        if (isSuspect(hardware, "goldfish", "ranchu", "vbox86", "nox", "ttvm", "android_x86")) {
            suspectCount++;
        }
        String flavor = command.getProperty("ro.build.flavor");
        if (isSuspect(flavor, "vbox", "sdk_gphone", "sdk_x86")) {
            suspectCount++;
        }
        String model = command.getProperty("ro.product.model");
        if (isSuspect(model, "google_sdk", "emulator", "android sdk built for")) {
            suspectCount++;
        }
        String manufacturer = command.getProperty("ro.product.manufacturer");
        if (isSuspect(manufacturer, "genymotion", "netease", "unknown")) {
            suspectCount++;
        }
        String board = command.getProperty("ro.product.board");
        // Unlike the checks above, an empty board counts as a sign, since isSuspect alone returns
        // false on empty input.
        if (TextUtils.isEmpty(board) || isSuspect(board, "android", "goldfish")) {
            suspectCount++;
        }
        String platform = command.getProperty("ro.board.platform");
        if (TextUtils.isEmpty(platform) || isSuspect(platform, "android")) {
            suspectCount++;
        }
        String baseBand = command.getProperty("gsm.version.baseband");
        // For the baseband, only emptiness is checked.
        if (TextUtils.isEmpty(baseBand)) {
            suspectCount++;
        }
        PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            suspectCount++;
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            suspectCount++;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts the same as a missing light sensor.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            suspectCount++;
        }
        // A null or empty result from the command counts as one sign.
        String cgroup = command.exec("cat /proc/self/cgroup");
        if (cgroup == null || cgroup.isEmpty()) {
            suspectCount++;
        }

        // Example: empty baseband, no flash and no bluetooth give 3, which is not enough; one more
        // sign gives 4 and true.
        boolean emulator = suspectCount > SUSPECT_LIMIT;
        if (emulator && callback != null) {
            callback.findEmulator("hardware=" + hardware + ", flavor=" + flavor + ", model=" + model
                    + ", manufacturer=" + manufacturer + ", board=" + board + ", platform=" + platform
                    + ", baseband=" + baseBand + ", suspectCount=" + suspectCount);
        }
        return emulator;
    }

    /**
     * Case-insensitive substring match against lower-case signs, so "Android SDK built for x86"
     * matches "android sdk built for"; null or empty never matches, and toLowerCase uses the
     * default locale.
     */
    private static boolean isSuspect(String value, String... signs) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String lower = value.toLowerCase();
        for (String sign : signs) {
            if (lower.contains(sign)) {
                return true;
            }
        }
        return false;
    }
}
