/*
 * Reads two integer values by key from the meta-data that SDKDataUtils returns for the Application
 * held by TempSDK, through a lazily created singleton.
 */
package com.belreza.sdk.utils;

import com.belreza.sdk.TempSDK;
import com.talletra.sdk.common.utils.SDKDataUtils;

/**
 * The game's ids at the middleware, from the meta-data MW_APP_ID and MW_CHANNEL_ID.
 */
public class DevelopInfoUtils {

    private static DevelopInfoUtils instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DevelopInfoUtils getInstance() {
        if (instance == null) {
            instance = new DevelopInfoUtils();
        }
        return instance;
    }

    public int getAppID() {
        return SDKDataUtils.getMetaData(TempSDK.getInstance().getApplication()).getInt("MW_APP_ID");
    }

    public int getCurrChannel() {
        return SDKDataUtils.getMetaData(TempSDK.getInstance().getApplication()).getInt("MW_CHANNEL_ID");
    }
}
