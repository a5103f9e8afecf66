/*
 * End-to-end pay test. Start's bridge pay call launches PayContainerActivity, and the test plays
 * the cashier page's calls by hand. It then opens the PayWebViewActivity order page and marks the
 * order paid on Start's server. Resuming the game starts QueryOrderService, which is run by hand
 * until the game's init code reaches 10 (paid) or 11 (unpaid). ShadowReportManager swaps
 * ReportManager.pay for a recorder in a static list. The static helpers openCashier, webView,
 * jsArgument, idle and post are shared with PayRulesTest.
 */
package com.talletra.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belreza.h5.game.Start;
import com.talletra.sdk.common.report.ReportManager;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.pay.activity.PayContainerActivity;
import com.talletra.sdk.pay.activity.PayWebViewActivity;
import com.talletra.sdk.pay.service.QueryOrderService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Pay from the start: the game page's pay(json) through the cashier and the order query to code 10 or 11. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayJobTest.ShadowReportManager.class, instrumentedPackages = "com.talletra.sdk.common.report.ReportManager")
public class PayJobTest {

    /** Records the purchase report (the ad libraries behind it are stand-ins). */
    @Implements(value = ReportManager.class, isInAndroidSdk = false)
    public static class ShadowReportManager {
        /**
         * Static, because Robolectric creates the shadow instance and the test reads the list
         * through the class; the size assertions assume nothing else has added to it.
         */
        static final List<String> paid = new ArrayList<>();

        @Implementation
        protected void pay(String cpOrderId, String productId, String productName, int count, String payChannel,
                           int price, String currencyAmountUnit) {
            // The currency unit is dropped. The expected record "o-paid,p1,Hero's gem,1,zfb,12"
            // shows the SDK reports count 1 with the total price, not buyNum 2 at price 6.
            paid.add(cpOrderId + "," + productId + "," + productName + "," + count + "," + payChannel + "," + price);
        }
    }

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Start and
     * server.
     */
    private final Start start = new Start();

    @After
    public void stop() {
        // Stopping the server after each test frees it for the next test's Start.
        start.server.stop();
    }

    @Test
    public void aPaidOrderGivesCode10AndAnUnpaidOneCode11() throws Exception {
        start.started();
        Activity game = start.activity;

        // paid: the cashier signs the order, the page opens the order page, the payer pays
        PayContainerActivity cashier = openCashier(start, game,
                "{\"productId\":\"p1\",\"productName\":\"Hero's gem\",\"price\":6,\"buyNum\":2,\"orderID\":\"o-paid\"}");
        // Taken right after the cashier opens; backInGame waits until 2.1 s past this moment.
        long launched = System.currentTimeMillis();
        // amount 12 = price 6 × buyNum 2; account is empty because nobody is logged in; appId 1001
        // is the game id from meta-data.
        assertEquals("{\"amount\":12,\"subject\":\"Hero's gem\",\"account\":\"\",\"appId\":\"1001\"}",
                jsArgument(webView(cashier), "getPramer").toString());
        // payWay 2 makes the cashier reply with getOrderParamer; those order fields are later
        // posted to Pay/markPaid as the server side would post them.
        cashier.invoke("{\"method\":\"payWay\",\"payWay\":2}");
        idle();
        JSONObject order = jsArgument(webView(cashier), "getOrderParamer");
        // The orderInfo URL must open in the order page with the server as refer, and the cashier
        // must finish after handing off.
        cashier.invoke("{\"method\":\"orderInfo\",\"payway\":2,\"refer\":\"" + start.server.baseUrl()
                + "\",\"orderInfo\":\"https://mclient.alipay.com/home/exterfaceAssign?o=1\"}");
        idle();
        Intent orderPage = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), orderPage.getComponent().getClassName());
        assertTrue(cashier.isFinishing());
        // setup() runs create, start and resume, which is when the page loads the orderInfo URL
        // from the intent.
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, orderPage).setup().get();
        assertEquals("https://mclient.alipay.com/home/exterfaceAssign?o=1",
                shadowOf(webView(page)).getLastLoadedUrl());
        // Code 0 means the server recorded the order as paid before the query polls it.
        assertEquals(0, post(start, "Pay/markPaid", order).getInt("code"));
        // Finishing the order page leaves the paused game as the next screen to resume.
        page.finish();

        // The game resumes only after the order page is gone, matching how the player returns from
        // paying.
        backInGame(game, launched);
        // Passes once the query has seen the paid order and reported code 10.
        assertTrue(start.runUntil(() -> start.initCode() == 10));
        // The pay result JSON is whatever follows the prefix in the last matching "channel" log
        // line.
        JSONObject result = new JSONObject(lastLog("支付结果数据:"));
        assertEquals("p1", result.getString("productID"));
        assertEquals("Hero's gem", result.getString("productName"));
        JSONObject channel = new JSONObject(result.getString("extension"));
        // Pay way 2 is reported as channel "zfb", and the extension carries the total of 12, not
        // the unit price.
        assertEquals("zfb", channel.getString("payChannel"));
        assertEquals(12, channel.getInt("amount"));
        assertEquals("[o-paid,p1,Hero's gem,1,zfb,12]", ShadowReportManager.paid.toString());
        // signedQuery signs the fields the same way the SDK does, so the server accepts the check;
        // status 2 is the paid state.
        assertEquals(2, post(start, "Pay/checkCpOrderNo", signedQuery("o-paid")).getJSONObject("data").getInt("status"));

        // unpaid: the player closes the cashier; the query gives up after its 30 polls
        cashier = openCashier(start, game, "{\"productId\":\"p2\",\"price\":3,\"buyNum\":1,\"orderID\":\"o-unpaid\"}");
        // The 2 s window restarts for the second cashier.
        launched = System.currentTimeMillis();
        // Closing from the page finishes the cashier with no order created.
        cashier.close();
        idle();
        assertTrue(cashier.isFinishing());
        backInGame(game, launched);
        // Interrupting sleeping polls on every check shortens the 30 waits of up to 30 s each, so
        // the test ends in seconds once code 11 arrives.
        assertTrue(start.runUntil(() -> {
            hurryPolls();
            return start.initCode() == 11;
        }));
        // Still one record: an unpaid order produces no purchase report.
        assertEquals(1, ShadowReportManager.paid.size());
    }

    /** The game page pays; the game pauses under the cashier the SDK starts. */
    static PayContainerActivity openCashier(Start start, Activity game, String json) {
        // The bridge call only posts work to the main looper; idle runs it so the cashier start is
        // recorded.
        start.bridge().pay(json);
        idle();
        Intent intent = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(PayContainerActivity.class.getName(), intent.getComponent().getClassName());
        // PayRulesTest passes null because its tests never return to the game or start the order
        // query.
        if (game != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        }
        // Builds the cashier from the exact intent the SDK sent, so its extras, such as the "pay"
        // param, are the real ones.
        PayContainerActivity cashier = Robolectric.buildActivity(PayContainerActivity.class, intent).setup().get();
        WebView web = webView(cashier);
        assertEquals(start.server.baseUrl() + "pay/cashier.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView runs no page, so onPageFinished is called by hand; this is the
        // moment the cashier pushes getPramer to the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
        return cashier;
    }

    /** Back in the game more than 2 s after the cashier was launched: the system starts the order query. */
    private void backInGame(Activity game, long launched) throws InterruptedException {
        // Sleeps only for the part of the 2.1 s not yet spent; max(0, …) covers a cashier that
        // stayed open longer.
        Thread.sleep(Math.max(0, launched + 2100 - System.currentTimeMillis()));
        // Resuming the game is what makes the SDK start QueryOrderService; the next line checks
        // that it was started.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        Intent query = shadowOf(start.app).getNextStartedService();
        assertEquals(QueryOrderService.class.getName(), query.getComponent().getClassName());
        // Robolectric records started services but does not run them, so create and onStartCommand
        // (flags 0, startId 1) are called here.
        Robolectric.buildService(QueryOrderService.class, query).create().startCommand(0, 1);
    }

    static WebView webView(Activity activity) {
        // mWebView is private to both activities, so it is read by reflection.
        return ReflectionHelpers.getField(activity, "mWebView");
    }

    /** The JSON the SDK last handed to the page's function fn: javascript:fn('{...}'); or, quoted as JSON, fn("{...}"); */
    public static JSONObject jsArgument(WebView web, String fn) throws Exception {
        // Calls into the page go through loadUrl with a javascript: URL, so the last loaded URL
        // holds the latest call.
        String js = shadowOf(web).getLastLoadedUrl();
        String head = "javascript:" + fn + "(";
        assertTrue(js, js.startsWith(head) && js.endsWith(");"));
        // Strips "javascript:fn(" and the trailing ");", leaving the quoted argument.
        String arg = js.substring(head.length(), js.length() - 2);
        // Double-quoted form: wrapping it as a one-element JSON array unescapes it, e.g.
        // "{\"a\":1}" becomes {"a":1}. Re-quoting must give back the same text, so the escaping is
        // exact JSON.
        if (arg.startsWith("\"")) {
            String text = new JSONArray("[" + arg + "]").getString(0);
            assertEquals(JSONObject.quote(text), arg);
            return new JSONObject(text);
        }
        // Single-quoted form has no escaping, so the payload may not contain a quote. A name like
        // "Hero's gem" would fail here and must arrive in the double-quoted form.
        assertTrue(arg, arg.matches("'[^']*'"));
        return new JSONObject(arg.substring(1, arg.length() - 1));
    }

    /** Each poll waits 1-30 s; an interrupt ends a wait early and the loop goes on (QueryOrderService). */
    static void hurryPolls() {
        // Threads are matched by their stack because the service's poll thread is not reachable
        // from the test.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = t.getValue();
            // A thread is hurried only while its top frame is a sleep method; a thread busy on a
            // request is left alone.
            boolean sleeping = stack.length > 0 && stack[0].getMethodName().startsWith("sleep");
            for (StackTraceElement frame : stack) {
                // startsWith on the class name also matches inner and anonymous classes ($ names);
                // break interrupts each thread once.
                if (sleeping && frame.getClassName().startsWith(QueryOrderService.class.getName())) {
                    t.getKey().interrupt();
                    break;
                }
            }
        }
    }

    static void idle() {
        // Runs every task already queued on the main looper, including ones those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastLog(String prefix) {
        // Keeps the last matching message, so a later pay result overrides an earlier one; null if
        // none matched.
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("channel")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    private JSONObject signedQuery(String cpOrderNo) throws Exception {
        Map<String, String> p = new HashMap<>();
        // The same fields the order query sends for a check, signed so the server accepts them.
        p.put("appId", "1001");
        p.put("cpOrderNo", cpOrderNo);
        p.put("isReport", "0");
        // signMapData returns the fields plus "sign", and JSONObject turns that map into form
        // fields for post.
        return new JSONObject(SDKDataUtils.signMapData(p));
    }

    /** What the cashier's server side (or the order query) sends the stand-in. */
    static JSONObject post(Start start, String path, JSONObject fields) throws Exception {
        // Every value is sent as a string form field; getString fails on a JSON null.
        FormBody.Builder form = new FormBody.Builder();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String k = keys.next();
            form.add(k, fields.getString(k));
        }
        Request request = new Request.Builder().url(start.server.baseUrl() + path).post(form.build()).build();
        // try-with-resources closes the response body and frees the connection even when parsing
        // throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
