/*
 * Runs the app's start under Robolectric through Start and checks what follows: a missing manifest
 * permission, the agreement dialogs, the sign-in token handed to the page, role data reaching the
 * channel, and a toast from the page bridge. ChannelUserCenter is instrumented so ShadowUserCenter
 * can record submitExtraData calls. Each test gets a new Start and stops its server afterwards.
 */
package com.belreza.h5.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belreza.sdk.TempGameCenter;
import com.belreza.sdk.TempSDK;
import com.talletra.sdk.gamecenter.ISdk;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.bean.ChannelSubmitParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs run from the start: manifest self-check, agreement, middleware sign-in, role data, toast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartJobsTest.ShadowUserCenter.class, instrumentedPackages = "com.talletra.sdk.user.ChannelUserCenter")
public class StartJobsTest {

    /** Records what reaches the channel's submitExtraData (its body is empty). */
    @Implements(value = ChannelUserCenter.class, isInAndroidSdk = false)
    public static class ShadowUserCenter {
        /**
         * Static and shared by every test in the class, so a test must clear it before counting.
         */
        static final List<ChannelSubmitParams> submitted = new ArrayList<>();

        @Implementation
        protected void submitExtraData(ChannelSubmitParams params) {
            submitted.add(params);
        }
    }

    private final Start start = new Start();

    @After
    public void stop() {
        start.server.stop();
    }

    @Test
    public void manifestLackingAPermissionIsToastedAndSdkCallsRefused() throws Exception {
        // Removes READ_PHONE_STATE from the permissions the package declares before launch, so the
        // start's self-check finds it missing.
        PackageInfo info = shadowOf(start.app.getPackageManager()).getInternalMutablePackageInfo(start.app.getPackageName());
        List<String> permissions = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        permissions.remove(Manifest.permission.READ_PHONE_STATE);
        info.requestedPermissions = permissions.toArray(new String[0]);

        start.started();
        assertTrue(ShadowToast.showedToast("AndroidManifest.xml配置缺少" + Manifest.permission.READ_PHONE_STATE));
        assertFalse(ISdk.getInstance().isAllConfigReady());
        // Login after a failed check must start no activity; idling first lets any posted work
        // run.
        TempGameCenter.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(start.activity).getNextStartedActivity());
    }

    @Test
    public void agreeingContinuesTheStart() throws Exception {
        // With the agreement switched on in meta-data, launch stops at dialogs that each need
        // tv_agree.
        start.meta.putBoolean("ZW_SHOW_AGREEMENT", true);
        start.launch();
        click("tv_agree");                      // agreement
        click("tv_agree");                      // device info: asks for the permission
        // Robolectric shows no system prompt, so the grant is delivered by hand with request code
        // 200.
        start.activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        click("tv_agree");                      // storage
        start.activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the third dialog and both grants does init answer with 1 and load the game
        // page.
        start.runUntil(() -> start.initCode() != null);
        assertEquals(Integer.valueOf(1), start.initCode());
        assertEquals(start.server.baseUrl() + "game/index.html", start.pageLoaded());
    }

    @Test
    public void disagreeingEndsTheApp() throws Exception {
        start.meta.putBoolean("ZW_SHOW_AGREEMENT", true);
        start.launch();
        // exitStatus turns System.exit into the message "exit 0"; the activity is finishing and no
        // page was loaded.
        assertEquals("exit 0", start.exitStatus(() -> click("tv_disagree")));
        assertTrue(start.activity.isFinishing());
        assertNull(start.pageLoaded());
    }

    @Test
    public void signInHandsTheTokenToTheGameAndARefusalGivesCode5() throws Exception {
        start.started();
        // A result carrying a sessionId signs in, and the page then receives a javascript:toGame
        // call.
        TempSDK.getInstance().onLoginResult("sessionId=s1&channelSVCode=1.0.0&platformVersion=1.0.0");
        start.runUntil(() -> start.pageLoaded().startsWith("javascript:toGame"));
        // The JSON passed to toGame must have, in this order, appId 1001, a numeric uid, subId 0,
        // any channelId, cId 1 and a word-character token.
        Matcher m = Pattern.compile("javascript:toGame\\('\\{\"appId\":1001,\"uid\":(\\d+),\"subId\":0,\"channelId\":\\d+,"
                + "\"cId\":1,\"token\":\"\\w+\"\\}'\\)").matcher(start.pageLoaded());
        assertTrue(start.pageLoaded(), m.matches());
        // The uid in the page call must match the one TempSDK keeps.
        assertEquals(Integer.parseInt(m.group(1)), TempSDK.getInstance().getUid());
        String signedIn = start.pageLoaded();

        // Without a sessionId the result is refused: init logs code 5 and the page keeps the
        // signed-in URL.
        TempSDK.getInstance().onLoginResult("channelSVCode=1.0.0&platformVersion=1.0.0");
        start.runUntil(() -> start.initCode() == 5);
        assertEquals(Integer.valueOf(5), start.initCode());
        assertEquals(signedIn, start.pageLoaded());
    }

    @Test
    public void roleDataReachesTheChannel() throws Exception {
        start.started();
        // Cleared here because the shadow's list outlives earlier tests.
        ShadowUserCenter.submitted.clear();
        // One bridge call with dataType 3, role and server ids must give exactly one
        // submitExtraData.
        start.bridge().submiData("{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"hero\",\"serverID\":7}");
        assertEquals(1, ShadowUserCenter.submitted.size());
    }

    @Test
    public void toastShowsTheMessage() throws Exception {
        start.started();
        start.bridge().toast("hello from the game");
        assertEquals("hello from the game", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks a view of the latest dialog by resource name. The main looper is idled before so the
     * dialog is shown, and after so the click's posted work runs.
     */
    private void click(String id) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(
                start.app.getResources().getIdentifier(id, "id", start.app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
