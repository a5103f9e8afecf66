/*
 * create ignores its context, and build hands out the one config it fills, so setters called after
 * build still change it.
 */
package com.kwai.monitor.log;

import android.content.Context;

/**
 * Stand-in for the Kuaishou SDK's configuration (see {@link TurboAgent}); it only holds the values set.
 */
public class TurboConfig {

    private String mAppId;
    private String mAppName;
    private String mAppChannel;
    private boolean mEnableDebug;

    private TurboConfig() {
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppChannel() {
        return mAppChannel;
    }

    public static class TurboConfigBuilder {
        private final TurboConfig mConfig = new TurboConfig();

        private TurboConfigBuilder() {
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            mConfig.mAppChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            mConfig.mEnableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return mConfig;
        }
    }
}
