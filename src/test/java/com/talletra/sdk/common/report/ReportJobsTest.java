package com.talletra.sdk.common.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belreza.h5.game.Start;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.mw.ChannelSdk;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.sun.net.httpserver.HttpServer;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.http.DownloadDist;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.utils.PermissionUtils;
import com.talletra.sdk.pay.ChannelPayCenter;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.user.activity.UserContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Bundle update at the start and recovery, ad attribution, permissions at init, test-pay attribution, from the start. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    private final Start start = new Start();

    @Before
    public void freshProcess() {
        // Nulling the singleton makes this test's start set up reporting again instead of reusing
        // the last test's.
        ReflectionHelpers.setStaticField(ReportManager.class, "mReportManager", null);
        // Clears any activity callback an earlier test left on the shared TempSDK.
        TempSDK.getInstance().setActivityCallback(null);
        clearEvents();
        start.meta.putString("JL_OPEN_STATUS", "0");
        start.meta.putString("KUAISHOU_OPEN_STATUS", "0");
    }

    @After
    public void stop() {
        start.server.stop();
    }

    @Test
    public void networkBackWithoutABundleDownloadsItAgain() throws Exception {
        start.started();
        // Removes the downloaded bundle after a normal start, so existHtml turns false.
        delete(DownloadDist.getDistDir(start.activity, "dists"));
        assertFalse(UrlManager.existHtml(start.activity));

        // A disconnect then a connect broadcast; on the connect the app must fetch the bundle
        // again, which runUntil waits for up to 30 s.
        start.app.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        start.app.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        assertTrue(start.runUntil(() -> UrlManager.existHtml(start.activity)));
    }

    @Test
    public void anUpdateReplacesTheOldBundleFolder() throws Exception {
        // Creates dists/old/index.html before launch, as a bundle left from an earlier run.
        File old = new File(DownloadDist.getDistDir(start.app, "dists"), "old");
        assertTrue(old.mkdirs() && new File(old, "index.html").createNewFile());
        start.started();
        // After the update only the folder dist is left.
        assertArrayEquals(new String[]{"dist"}, DownloadDist.getDistDir(start.activity, "dists").list());
    }

    @Test
    public void aBundleReplyLackingAFieldFailsInit() throws Exception {
        // An empty data object lacks every field the bundle reply needs, so init answers 2.
        assertEquals(Integer.valueOf(2), initWithBundleReply("{}"));
    }

    @Test
    public void aFailedBundleDownloadFailsInit() throws Exception {
        // Every field is present, but updateURL names a zip the test expects the download to fail
        // for, so init answers 2.
        assertEquals(Integer.valueOf(2), initWithBundleReply("{\"new\":\"2\",\"updateURL\":\"" + start.server.baseUrl()
                + "h5/none.zip\",\"kname\":\"k\",\"knameLong\":\"k\",\"payWayURL\":\"p\"}"));
    }

    /** The channel's server answers every call with code 0 and this data; the init result. */
    private Integer initWithBundleReply(String data) throws Exception {
        // Same body for every request; for example, {} gives {"code":0,"data":{}}.
        byte[] reply = ("{\"code\":0,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below for the Url meta-data.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            start.meta.putString("Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            return start.started().initCode();
        } finally {
            // Stops with no delay even when init throws.
            server.stop(0);
        }
    }

    @Test
    public void adReportersReceiveInitAccountPayAndPageEvents() throws Exception {
        start.started();
        // Init alone already gives each reporter its init event; GDT also logs START_APP, and
        // TurboAgent logs onAppActive and the OAID listener.
        assertEquals(Arrays.asList("init:actionSetId=tx-action-set,channel=0", "logAction:START_APP"), GDTAction.EVENTS);
        assertEquals(Collections.singletonList("init:appId=jl-app,channel=jl-channel"), AppLog.EVENTS);
        assertEquals(Arrays.asList("init:appId=ks-app,appName=ks-name,channel=0", "onAppActive", "registerOAIDListener"), TurboAgent.EVENTS);
        assertFalse(ChannelConstant.initParams.getOaid().isEmpty());
        // The OAID is non-empty and holds the same value in ChannelConstant and ChannelSdk.
        assertEquals(ChannelSdk.getInstance().mOaid, ChannelConstant.initParams.getOaid());
        // Cleared so the lists below hold only the account, pay and page events.
        clearEvents();

        TempSDK.getInstance().getAnalytics().register("acc1");
        TempSDK.getInstance().getAnalytics().createRole("role1");
        loginScreen().loginSuccess("{\"method\":\"phone\",\"sessionId\":\"s1\",\"uid\":42,\"userName\":\"p42\",\"openRealName\":\"0\"}");
        // Login events arrive off the main thread, so the test waits until AppLog has register,
        // create role and login before paying.
        start.runUntil(() -> AppLog.EVENTS.size() == 3);
        start.bridge().pay("{\"productId\":\"p1\",\"productName\":\"gem\",\"productDesc\":\"60 gems\",\"price\":6,\"buyNum\":1,"
                + "\"orderID\":\"o1\",\"payWay\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        ChannelPayResult paid = new ChannelPayResult();   // as the order poll hands back a paid order
        paid.setPayChannel("wechat");
        paid.setBuyNum(1);
        paid.setAmount(6);
        // getPayCallBack returns the callback the bridge's pay registered for order o1;
        // onPaySuccess plays back a paid order.
        ChannelPayCenter.getInstance().getPayCallBack("o1").onPaySuccess(paid);
        // Pause then resume give each reporter its page events, named after WebViewActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(start.activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(start.activity);

        // Amounts are scaled by 100: price 6 and amount 6 show as 600, and TurboAgent reports
        // 600.0. AppLog reports the currency as ¥ where GDT uses CNY.
        assertEquals(Arrays.asList("onRegister:acc1,true", "onCreateRole:role1", "onLogin:phone,true",
                "onPurchase:o1,p1,gem,1,wechat,CNY,600,true"), GDTAction.EVENTS);
        assertEquals(Arrays.asList("onEventRegister:acc1,true", "onEventCreateGameRole:role1", "onEventLogin:42,true",
                "onEventPurchase:p1,o1,gem,1,1,¥,true,600", "onPause:WebViewActivity", "onResume:WebViewActivity"), AppLog.EVENTS);
        assertEquals(Arrays.asList("onRegister", "onPay:600.0", "onPagePause:WebViewActivity", "onPageResume:WebViewActivity"),
                TurboAgent.EVENTS);
    }

    @Test
    public void activationSwitchedOffSilencesReportsOnceReportingIsSetUpAgain() throws Exception {
        start.started();
        clearEvents();
        ChannelConstant.initParams.setReportActivate(false);     // as the sdkSwitch reply's ad_upload "1" does
        ChannelSdk.getInstance().permissionListener(true);       // set up again, as after a granted request
        // After reporting is switched off and set up again, register, create role and a pause must
        // reach no reporter.
        TempSDK.getInstance().getAnalytics().register("acc1");
        TempSDK.getInstance().getAnalytics().createRole("role1");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(start.activity);
        assertEquals(Collections.emptyList(), GDTAction.EVENTS);
        assertEquals(Collections.emptyList(), AppLog.EVENTS);
        assertEquals(Collections.emptyList(), TurboAgent.EVENTS);
    }

    @Test
    public void testPayAttributionReachesTheEnabledReporters() throws Exception {
        start.started();
        clearEvents();
        // The login screen's test pay sends one fixed purchase of amount 1000 to GDT and AppLog;
        // TurboAgent gets nothing.
        loginScreen().testPayAttribution();
        assertEquals(Collections.singletonList("onPurchase:测试装备,测试宝剑,测试大宝剑,1,微信支付,CNY,1000,true"), GDTAction.EVENTS);
        assertEquals(Collections.singletonList("onEventPurchase:测试装备,测试宝剑,测试巨量大宝剑,1,微信支付,¥,true,1000"), AppLog.EVENTS);
        assertEquals(Collections.emptyList(), TurboAgent.EVENTS);
    }

    @Test
    public void permissionsRefusedTwiceEndInTheWarningWhoseConfirmStillInits() throws Exception {
        // With CHANNEL_REQUEST_PERMISSION 1, the start asks for the permissions still lacking
        // before init; the three network ones are granted here.
        start.meta.putInt("CHANNEL_REQUEST_PERMISSION", 1);
        shadowOf(start.app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        String[] lacking = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // SYSTEM_ALERT_WINDOW is left out: only these three get a rationale, and the second round
        // asks only for them.
        String[] dangerous = {lacking[0], lacking[2], lacking[3]};
        for (String p : dangerous) {
            shadowOf(start.app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        start.launch();

        // Trace: a rationale screen, then a request for all four, denied; a rationale again, then
        // a request for the three, denied; then a warning dialog.
        Activity screen = nextPermissionScreen();                 // the rationale: asks again at once
        assertNull(shadowOf(screen).getLastRequestedPermission());
        screen = nextPermissionScreen();
        assertNull("init waits for the answers", start.initCode());
        // chanelNeedPermission lists the same four in the same order.
        assertEquals(Arrays.asList(lacking), TempSDK.getInstance().getPermission().chanelNeedPermission());
        assertArrayEquals(lacking, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, lacking, denied(4));

        screen = nextPermissionScreen();                          // the rationale: asks again at once
        assertNull(shadowOf(screen).getLastRequestedPermission());
        screen = nextPermissionScreen();
        assertArrayEquals(dangerous, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, dangerous, denied(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("init waits for the answers", start.initCode());

        // Confirming the warning still lets init run and answer 1.
        ShadowDialog.getLatestDialog().findViewById(start.app.getResources()
                .getIdentifier("confirm_button", "id", start.app.getPackageName())).performClick();
        start.runUntil(() -> start.initCode() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // a second init stage would answer too
        // After five more seconds of looper time there must be exactly one code=1 log, so init
        // answered only once.
        assertEquals(1, ShadowLog.getLogsForTag("initSdk").stream()
                .filter(i -> i.type == Log.DEBUG && i.msg.startsWith("onResult. code=1")).count());
    }

    @Test
    public void nothingDeniedGoesStraightOn() throws Exception {
        // With the value 2 and every permission in ChannelConstant.PERMISSIONS granted, init
        // answers 1 without starting any activity.
        start.meta.putInt("CHANNEL_REQUEST_PERMISSION", 2);
        shadowOf(start.app).grantPermissions(ChannelConstant.PERMISSIONS);
        start.started();
        assertEquals(Integer.valueOf(1), start.initCode());
        assertNull(shadowOf(start.app).getNextStartedActivity());
        assertEquals(Collections.emptyList(), TempSDK.getInstance().getPermission().chanelNeedPermission());
    }

    private void clearEvents() {
        GDTAction.EVENTS.clear();
        AppLog.EVENTS.clear();
        TurboAgent.EVENTS.clear();
    }

    /** The game page asks for login; the login screen (user-centre page) opens. */
    private UserContainerActivity loginScreen() throws Exception {
        // The page's login call starts UserContainerActivity, which is built from that intent up
        // to resumed.
        start.bridge().login();
        return (UserContainerActivity) Robolectric.buildActivity(UserContainerActivity.class, nextStarted()).setup().get();
    }

    private Activity nextPermissionScreen() throws Exception {
        Intent intent = nextStarted();
        // Fails if the next started activity is anything but PermissionActivity.
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, intent).setup().get();
    }

    private Intent nextStarted() throws Exception {
        // A one-element array lets the lambda hand out the intent; runUntil waits up to 30 s for a
        // started activity.
        Intent[] next = new Intent[1];
        assertTrue(start.runUntil(() -> (next[0] = shadowOf(start.app).getNextStartedActivity()) != null));
        return next[0];
    }

    /**
     * n results, all set to PERMISSION_DENIED; for example, 4 for the first request.
     */
    private static int[] denied(int n) {
        int[] r = new int[n];
        Arrays.fill(r, PackageManager.PERMISSION_DENIED);
        return r;
    }

    private static Intent connectivity(NetworkInfo.State state) {
        // A Wi-Fi NetworkInfo whose detailed state has the same name as state, sent as the
        // connectivity broadcast.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles gives null for a plain file or a missing path, which is treated as no
        // children, so files and empty folders end the recursion.
        for (File c : children == null ? new File[0] : children) {
            delete(c);
        }
        f.delete();
    }
}
