/*
 * A lazily created singleton that reads Android system properties by reflection and runs a shell
 * command, returning its text output. getProperty calls android.os.SystemProperties.get(String)
 * and returns null on any failure. exec starts "sh" and writes the command to its stdin. It then
 * closes stdin and returns everything read from stdout, or null if anything throws.
 */
package com.talletra.sdk.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class CommandUtil {

    private CommandUtil() {
    }

    /**
     * The holder class is loaded only when getSingleInstance first reads INSTANCE, and class
     * initialisation runs once even when several threads call at the same time.
     */
    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }

    public static final CommandUtil getSingleInstance() {
        return CommandUtil.SingletonHolder.INSTANCE;
    }

    public String getProperty(String property) {
        String result = null;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            // The receiver is null because get is static; any Throwable, such as a missing class
            // or method, leaves result null.
            Object value = method.invoke(null, property);
            if (value != null) {
                result = (String) value;
            }
        } catch (Throwable e) {
            // 读取失败时返回 null
        }
        return result;
    }

    public String exec(String cmd) {
        Process p = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(p.getOutputStream());
            bis = new BufferedInputStream(p.getInputStream());
            // The command bytes use the platform default charset, and the trailing newline makes
            // sh run the line.
            bos.write(cmd.getBytes());
            bos.write('\n');
            bos.flush();
            // Closing stdin gives the shell end of input, so sh exits after this one command
            // instead of waiting for more.
            bos.close();
            // The output is read before waiting for the shell to exit, so a long output cannot
            // fill the pipe and block it. Only stdout is returned, and any exception returns null.
            String result = readString(bis);
            p.waitFor();
            return result;
        } catch (Exception e) {
            // 执行失败时返回 null
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                // destroy runs on every path, including success, after both streams are closed.
                p.destroy();
            }
        }
        return null;
    }

    private static String readString(BufferedInputStream bufferedInputStream) {
        // A null stream yields an empty string rather than null.
        if (null == bufferedInputStream) {
            return "";
        }
        // An exception during reading ends the loop but keeps the text read so far.
        int bufferSize = 512;
        byte[] buffer = new byte[bufferSize];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                // Only -1 (end of stream) ends the loop; a live pipe can return short reads.
                if (read < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
