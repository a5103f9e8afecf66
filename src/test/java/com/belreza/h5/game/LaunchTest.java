package com.belreza.h5.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belreza.sdk.TempSDK;
import com.talletra.sdk.gamecenter.ISdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in server, then the manifest's launcher under the app's own Application;
 * prints the init result and the game page the WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void start() throws Exception {
        Start start = new Start();
        try {
            start.started();
            System.out.println("init result code: " + start.initCode());
            System.out.println("game page loaded: " + start.pageLoaded());

            assertEquals(Integer.valueOf(1), start.initCode());
            assertEquals(start.server.baseUrl() + "game/index.html", start.pageLoaded());
            assertTrue(ISdk.getInstance().isAllConfigReady());
            TempSDK sdk = TempSDK.getInstance();
            assertNotNull(sdk.getPay());
            assertNotNull(sdk.getAnalytics());
            assertNotNull(sdk.getIdentify());
            assertNotNull(sdk.getWithdraw());
            assertNotNull(sdk.getPermission());
        } finally {
            start.server.stop();
        }
    }
}
