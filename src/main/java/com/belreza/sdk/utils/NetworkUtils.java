/*
 * Reports whether a network is available, asking Https with the Application held by TempSDK.
 */
package com.belreza.sdk.utils;

import com.belreza.sdk.TempSDK;
import com.talletra.sdk.common.http.Https;

public class NetworkUtils {

    public static boolean isConnected() {
        return Https.isNetworkAvailable(TempSDK.getInstance().getApplication());
    }
}
