/*
 * Robolectric tests of the rules under the pay flow, each with its own Start and server. They
 * cover the ChannelPayParam the cashier intent carries, before and after login, and the refusal of
 * null or empty orders. They also cover the cashier's signed replies and its page calls, and how
 * the order page routes payment URLs. openCashier, jsArgument, webView and idle come from
 * PayJobTest. overrides feeds a URL to the WebView client by hand, and install registers an app
 * with a browsable filter for a scheme, so the SDK can find it.
 */
package com.talletra.sdk.pay;

import static com.talletra.sdk.pay.PayJobTest.idle;
import static com.talletra.sdk.pay.PayJobTest.jsArgument;
import static com.talletra.sdk.pay.PayJobTest.openCashier;
import static com.talletra.sdk.pay.PayJobTest.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belreza.h5.game.Start;
import com.belreza.sdk.TempGameCenter;
import com.belreza.sdk.mw.ChannelSdk;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.utils.MD5Utils;
import com.talletra.sdk.gamecenter.ChannelGameCenter;
import com.talletra.sdk.pay.activity.PayContainerActivity;
import com.talletra.sdk.pay.activity.PayWebViewActivity;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.constant.PayConstant;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.pay.service.QueryOrderService;
import com.talletra.sdk.user.bean.ChannelLoginBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/** Rules the pay job rests on: the channel pay param, the cashier's signing and calls, the order page's hand-offs. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * A new Start for each test method, stopped in stop().
     */
    private final Start start = new Start();

    @After
    public void stop() {
        // Stopping the server after each test frees it for the next test's Start.
        start.server.stop();
    }

    @Test
    public void payParamHoldsTheTotalAndTheLoggedInUser() throws Exception {
        start.started();
        // Clearing the login bean makes the "before login" assertions independent of earlier
        // tests.
        ReflectionHelpers.setField(ChannelSdk.getInstance(), "mChannelLoginBean", null); // the singleton outlives a test
        String json = "{\"productId\":\"p1\",\"price\":6,\"buyNum\":3,\"orderID\":\"o1\"}";
        // Before login, amount = price 6 × buyNum 3 = 18, and uid, account and session are empty
        // strings, not null.
        ChannelPayParam before = payParam(json);
        assertEquals(18, before.getAmount());
        assertEquals("[, , ]", List.of(before.getUid(), before.getAccount(), before.getSessionId()).toString());

        ChannelLoginBean user = new ChannelLoginBean();
        user.setUid(123);
        user.setUserName("alice");
        user.setSessionId("s9");
        // Code 1 with this bean logs the user in; the wait below lets the SDK finish its sign-in
        // before the next pay.
        ChannelSdk.getInstance().loginListener(1, user);
        assertTrue(start.runUntil(() -> start.pageLoaded().startsWith("javascript:toGame"))); // its sign-in ends here
        ChannelPayParam after = payParam(json);
        assertEquals("[123, alice, s9]", List.of(after.getUid(), after.getAccount(), after.getSessionId()).toString());
        // The game's orderID is carried as the channel's cpOrderNo.
        assertEquals("o1", after.getCpOrderNo());
    }

    @Test
    public void noPayParamsGiveCode11AndEmptyJsonIsRefused() throws Exception {
        start.started();
        // A null param ends at once with code 11, the same code as an unpaid order.
        TempGameCenter.orderAndPay(null);
        idle();
        assertEquals(Integer.valueOf(11), start.initCode());
        // An empty JSON string is dropped before any cashier starts.
        start.bridge().pay("");
        idle();
        assertNull(shadowOf(start.activity).getNextStartedActivity());
    }

    /** The signed order itself: PayContainerHelperTest. */
    @Test
    public void otherCashierCallsGetASignNotThePayPage() throws Exception {
        start.started();
        PayContainerActivity cashier = openCashier(start, null, "{\"productId\":\"p1\",\"price\":6,\"buyNum\":1,\"orderID\":\"o1\"}");
        // A call without "method" is not a pay step, so the cashier answers with a signed copy of
        // the fields.
        cashier.invoke("{\"a\":\"1\"}");
        idle();
        JSONObject sign = jsArgument(webView(cashier), "getSign");
        assertEquals("1", sign.getString("a"));
        // The reply keeps the caller's fields and adds nonceStr, time and a sign matching the app
        // key.
        assertTrue(sign.toString(), signed(sign));
        // Neither the order page nor a finish follows a sign request.
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void cashierPageCallsWork() throws Exception {
        start.started();
        PayContainerActivity cashier = openCashier(start, null, "{\"productId\":\"p1\",\"price\":6,\"buyNum\":1,\"orderID\":\"o1\"}");
        cashier.toastApi("pay now");
        assertEquals("pay now", ShadowToast.getTextOfLatestToast());
        // 1 shows the loading dialog and 0 hides the same dialog, so the test keeps the reference.
        cashier.loadingHandler(1);
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        cashier.loadingHandler(0);
        idle();
        assertFalse(loading.isShowing());
        // An http(s) URL goes out as ACTION_VIEW with the URL as data.
        cashier.openUrl("{\"url\":\"https://help.example/pay\"}");
        Intent view = shadowOf(cashier).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://help.example/pay", view.getAction() + " " + view.getDataString());
        // Any other scheme is dropped: no intent is started.
        cashier.openUrl("{\"url\":\"file:///sdcard/order.html\"}"); // only web links go out
        assertNull(shadowOf(cashier).getNextStartedActivity());

        // the cashier's own pages load in it, other sites open in the browser
        WebView web = webView(cashier);
        // A URL under the server's base URL is loaded in place in the cashier.
        overrides(web, start.server.baseUrl() + "pay/result.html");
        assertEquals(start.server.baseUrl() + "pay/result.html", shadowOf(web).getLastLoadedUrl());
        // A foreign URL leaves the last loaded page unchanged and goes to the browser instead.
        overrides(web, "https://help.example/pay");
        assertEquals(start.server.baseUrl() + "pay/result.html", shadowOf(web).getLastLoadedUrl());
        assertBrowsable("https://help.example/pay", shadowOf(cashier).getNextStartedActivity());

        // WeChat's pay scheme without WeChat installed: a toast, and the player stays on the cashier
        shadowOf(start.app).checkActivities(true);
        overrides(web, "weixin://wap/pay?prepayid%3Dwx1");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());

        // WeChat chosen but not installed: the player stays on the cashier
        cashier.invoke("{\"method\":\"orderInfo\",\"payway\":1,\"refer\":\"r\",\"orderInfo\":\"https://wx.tenpay.com/x\"}");
        idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cashier).getNextStartedActivity());
        // close still finishes the cashier after the failed attempt.
        cashier.close();
        idle();
        assertTrue(cashier.isFinishing());
    }

    /** Records the mini-program launch the order page asks WeChat for. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static, so the test can read the arguments after the system-created provider instance
         * handled the query.
         */
        static String[] asked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The launch request travels in selectionArgs; returning a null cursor is enough for
            // the SDK to go on.
            asked = selectionArgs;
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void orderPageHandsOffToWeChatAlipayAndQq() throws Exception {
        // The # and % show the HTML is handed to loadDataWithBaseURL unchanged, without
        // URL-encoding.
        String html = "<form style=\"color:#333\">order, 100%</form>";
        Intent open = new Intent(start.app, PayWebViewActivity.class)
                .putExtra("Referer", "https://shop.example/").putExtra("htmlString", html);
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, open).setup().get();
        WebView web = webView(page);
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // A volume key is not handled as back, so the page stays open.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());

        String h5 = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        // The tenpay H5 URL is handled by reloading it with the Referer extra as a header.
        assertTrue(overrides(web, h5));
        assertEquals(h5, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://shop.example/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // The pay fields come from the query string; package Sign%3DWXPay is decoded to
        // Sign=WXPay.
        overrides(web, "weixin://app/wx123/pay/?nonceStr=n1&package=Sign%3DWXPay&partnerId=p1&prepayId=pp1&timeStamp=t1&sign=s1");
        Intent wx = shadowOf(page).getNextStartedActivity();
        // Sent straight to WeChat's pay entry activity, with the fields in the extras its API
        // reads.
        assertEquals("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXPayEntryActivity", wx.getComponent().flattenToString());
        // Command type 5 is the value the SDK sends for a pay request.
        assertEquals(5, wx.getIntExtra("_wxapi_command_type", 0));
        assertEquals("wx123 p1 pp1 n1 t1 s1 Sign=WXPay " + start.app.getPackageName(), String.join(" ",
                wx.getStringExtra("_wxapi_payreq_appid"), wx.getStringExtra("_wxapi_payreq_partnerid"),
                wx.getStringExtra("_wxapi_payreq_prepayid"), wx.getStringExtra("_wxapi_payreq_noncestr"),
                wx.getStringExtra("_wxapi_payreq_timestamp"), wx.getStringExtra("_wxapi_payreq_sign"),
                wx.getStringExtra("_wxapi_payreq_packagevalue"), wx.getStringExtra("_mmessage_appPackage")));
        // The checksum must be 32 lower-case hex digits; only its form is checked.
        assertTrue(wx.getStringExtra("_mmessage_checksum").matches("[0-9a-f]{32}"));

        // Registers the provider under the authority the SDK queries for mini-program launches.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        overrides(web, "fgpay://launchMiniProgram?appId=wx9&lcxId=gh_1&path=pages/pay?order=1&type=0");
        // Arguments: [0] appId wx9, [1] lcxId gh_1, [3] type 0; [2] holds the path.
        assertEquals("wx9 gh_1 0", WeChatProvider.asked[0] + " " + WeChatProvider.asked[1] + " " + WeChatProvider.asked[3]);
        // Only the start of the path is checked; the text after "pages/pay?order=1" is not.
        assertTrue(WeChatProvider.asked[2], WeChatProvider.asked[2].startsWith("pages/pay?order=1"));

        String qq = "mqqwpa://im/chat?chat_type=wpa&uin=10001";
        // Without QQ there is a toast and no intent; after install the same URL goes out as a
        // browsable view.
        overrides(web, qq);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq", "mqqwpa");
        overrides(web, qq);
        assertBrowsable(qq, shadowOf(page).getNextStartedActivity());

        String ali = "alipays://platformapi/startApp?appId=20000067&url=x";
        // Alipay follows the same rule: a toast first, then a browsable intent once an app handles
        // "alipays".
        overrides(web, ali);
        assertEquals("未安装支付宝，请安装支付宝再支付", ShadowToast.getTextOfLatestToast());
        install("com.eg.android.AlipayGphone", "alipays");
        overrides(web, ali);
        assertBrowsable(ali, shadowOf(page).getNextStartedActivity());

        // A WeChat wap pay URL always goes out as a browsable intent, and the order page then
        // finishes.
        String wap = "weixin://wap/pay?prepayid%3Dwx1";
        overrides(web, wap);
        assertBrowsable(wap, shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    private ChannelPayParam payParam(String json) {
        start.bridge().pay(json);
        idle();
        // The cashier intent carries the pay param as a Serializable under "pay".
        return (ChannelPayParam) shadowOf(start.activity).getNextStartedActivity().getSerializableExtra("pay");
    }

    /** sign = MD5 of "k=v&..." over the other fields in key order, then the app key. */
    private static boolean signed(JSONObject o) throws Exception {
        // TreeMap orders keys by code point, the order the sign string uses.
        TreeMap<String, String> fields = new TreeMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            fields.put(k, o.getString(k));
        }
        // The sign is removed first so it is not part of the signed string.
        String sign = fields.remove("sign");
        StringBuilder sb = new StringBuilder();
        // Joins as "k=v&k=v", with no & before the first pair.
        fields.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
        // Also requires nonceStr and time, so a reply signed without them fails.
        return fields.containsKey("nonceStr") && fields.containsKey("time")
                && MD5Utils.getMD5(sb + ChannelConstant.initParams.getAppKey()).equals(sign);
    }

    private static boolean overrides(WebView web, String url) {
        // Robolectric never navigates, so the client is called directly; idle then runs whatever
        // it posted.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
        return handled;
    }

    private void install(String pkg, String scheme) throws Exception {
        // A fake launcher component named pkg.Main is enough for intent resolution.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        shadowOf(start.app.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        // A VIEW filter with DEFAULT and BROWSABLE categories and the scheme lets an implicit
        // intent for that URL resolve to the fake app.
        shadowOf(start.app.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static void assertBrowsable(String url, Intent intent) {
        // Expects an implicit ACTION_VIEW on the exact URL, with BROWSABLE as its only category
        // and no explicit component.
        assertEquals(Intent.ACTION_VIEW + " " + url, intent.getAction() + " " + intent.getDataString());
        assertArrayEquals(new String[]{Intent.CATEGORY_BROWSABLE}, intent.getCategories().toArray());
        assertNull(intent.getComponent());
    }
}
