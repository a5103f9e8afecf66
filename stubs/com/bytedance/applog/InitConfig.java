/*
 * Only the app id, channel and logger can be read back; the other setters store values that
 * nothing here reads.
 */
package com.bytedance.applog;

/**
 * Stand-in for the AppLog SDK's init configuration (see {@link AppLog}); it only holds the values set.
 */
public class InitConfig {

    private final String mAppId;
    private final String mChannel;
    private int mUriConfig;
    private ILogger mLogger;
    private boolean mEnablePlay;
    private boolean mAutoStart;
    private boolean mAutoTrackEnabled;

    public InitConfig(String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) {
        mUriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        mEnablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        mAutoTrackEnabled = autoTrackEnabled;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannel() {
        return mChannel;
    }

    public ILogger getLogger() {
        return mLogger;
    }
}
