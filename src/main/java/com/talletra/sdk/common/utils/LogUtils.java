/*
 * Formats any number of values into one logcat message under a fixed tag, one value per line, at
 * the chosen priority. Output happens only while both static flags are true. Both start true, so
 * logging works before any setup; SDKUtils changes them through the package-private setters.
 * toString expands arrays, Bundles and Throwables so they print readably.
 */
package com.talletra.sdk.common.utils;

import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

/**
 * 日志工具类：每个参数一行，可在初始化前使用。
 * initLog 打开/关闭日志功能，controlLog 切换 debug/release 的输出。
 */
public class LogUtils {

    private static final String TAG = "channel";
    /**
     * volatile, so a flag changed on one thread takes effect on the others right away.
     */
    private static volatile boolean sLogSwitch = true;
    private static volatile boolean sDebug = true;

    static void setLogSwitch(boolean logSwitch) {
        sLogSwitch = logSwitch;
    }

    static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void v(Object... contents) {
        log(Log.VERBOSE, contents);
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object... contents) {
        if (!sLogSwitch || !sDebug) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A null varargs array, as from d((Object[]) null), logs "null".
        if (contents == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                sb.append(toString(contents[i]));
            }
        }
        Log.println(priority, TAG, sb.toString());
    }

    private static String toString(Object o) {
        if (o == null) {
            return "null";
        }
        // Object arrays go through deepToString, so nested arrays print their contents too;
        // primitive arrays fall to the reflective loop below, so int[]{1, 2} prints [1, 2].
        if (o instanceof Object[]) {
            return Arrays.deepToString((Object[]) o);
        }
        if (o.getClass().isArray()) {
            // primitive arrays
            StringBuilder sb = new StringBuilder("[");
            int len = java.lang.reflect.Array.getLength(o);
            for (int i = 0; i < len; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(java.lang.reflect.Array.get(o, i));
            }
            return sb.append(']').toString();
        }
        if (o instanceof Bundle) {
            Bundle bundle = (Bundle) o;
            StringBuilder sb = new StringBuilder("Bundle {");
            boolean first = true;
            for (String key : bundle.keySet()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                // Bundle values are formatted recursively, so nested Bundles and arrays expand as
                // well.
                sb.append(key).append('=').append(toString(bundle.get(key)));
            }
            return sb.append('}').toString();
        }
        if (o instanceof Throwable) {
            // Throwables print their full stack trace, not just the message.
            return Log.getStackTraceString((Throwable) o);
        }
        return o.toString();
    }
}
