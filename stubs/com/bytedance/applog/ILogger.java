package com.bytedance.applog;

/**
 * Stand-in for the AppLog SDK's logger interface (see {@link AppLog}).
 */
public interface ILogger {
    void log(String msg, Throwable t);
}
