/*
 * Drives one payment from the game to a signed order under Robolectric. The game activity asks the
 * pay centre to pay, which starts the cashier activity. The test builds that activity from the
 * intent and tells its WebView that the page finished, so the cashier pushes the order to the page
 * script. A pay-way message from the page then makes it push back a signed order. The test
 * recomputes that signature itself and idles the main looper after each step, because the
 * cashier's work is posted there.
 */
package com.talletra.sdk.pay.helper;

import static com.talletra.sdk.pay.PayJobTest.jsArgument;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.pay.ChannelPayCenter;
import com.talletra.sdk.pay.activity.PayContainerActivity;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.inter.PayCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

/** The cashier: the game's pay opens it, the page gets the order, and its pay-way choice is answered signed. */
@RunWith(RobolectricTestRunner.class)
public class PayContainerHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payWayIsAnsweredWithSignedOrder() throws Exception {
        // The SDK utilities and data are set up on the application first, and the pay centre is
        // then bound to a plain game activity, which is the one expected to start the cashier.
        SDKUtils.init(app);
        SDKDataUtils.initSDKData(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelPayCenter.getInstance().initPayCenter(game);
        ChannelPayParam param = new ChannelPayParam();
        param.setUid("42");
        param.setAccount("player42");
        param.setSessionId("s-42");
        param.setProductId("gem60");
        param.setProductName("Hero pack");
        param.setCpOrderNo("cp-1");
        param.setAmount(600);
        // The callback does nothing, so the test reads the outcome from the calls made on the page
        // and from the result the pay centre stores.
        ChannelPayCenter.getInstance().pay(param, new PayCallBack() {
            @Override
            public void onPaySuccess(ChannelPayResult payResult) {
            }

            @Override
            public void onPayFail(String msg) {
            }
        });
        // Idling runs the work that pay posted, after which the next started intent must name the
        // cashier activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent cashier = shadowOf(game).getNextStartedActivity();
        assertEquals(PayContainerActivity.class.getName(), cashier.getComponent().getClassName());

        PayContainerActivity activity = Robolectric.buildActivity(PayContainerActivity.class, cashier).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is taken as the first child of the first child of the content view, so this
        // line depends on how the cashier nests its layout.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Robolectric runs no page, so onPageFinished is called directly; that call is what makes
        // the cashier hand the order to the page's getPramer function.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject order = jsArgument(web, "getPramer");
        assertEquals(600, order.getInt("amount"));
        assertEquals("Hero pack", order.getString("subject"));
        assertEquals("player42", order.getString("account"));
        assertEquals("1001", order.getString("appId"));

        // The page asks for pay way 1, and the answer goes to getOrderParamer with every value as
        // a string, so amount 600 comes back as "600" and pay way 1 as "1".
        activity.invoke("{\"method\":\"payWay\",\"payWay\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject signed = jsArgument(web, "getOrderParamer");
        assertEquals("cp-1", signed.getString("cpOrderNo"));
        assertEquals("600", signed.getString("amount"));
        assertEquals("Hero pack", signed.getString("productName"));
        assertEquals("1", signed.getString("payWay"));
        assertEquals("1001", signed.getString("appId"));
        // The nonce differs each time, so only its length of 16 is checked, but it still enters
        // the signed text below.
        assertEquals(16, signed.getString("nonceStr").length());
        // Every field except sign goes into a TreeMap so that the keys come out sorted; of the
        // fields checked above, amount sorts before appId, and appId before cpOrderNo.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = signed.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("sign")) sorted.put(key, signed.getString(key));
        }
        // The sorted fields are joined as key=value with an ampersand before every pair but the
        // first, and the app key is appended with no separator before hashing.
        StringBuilder text = new StringBuilder();
        for (String key : sorted.keySet()) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(sorted.get(key));
        }
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((text + "stand-in-app-key").getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so a digest that
        // begins with zero bytes still prints as 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), signed.getString("sign"));
        // Choosing pay way 1 must also leave the pay centre's stored result for order cp-1 with
        // the channel wechat.
        assertEquals("wechat", ChannelPayCenter.getInstance().getChannelPayResult("cp-1").getPayChannel());
    }
}
