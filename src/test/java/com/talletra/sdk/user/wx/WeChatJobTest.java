/*
 * Runs the whole program under Robolectric through Start, with ChannelHttpManager.get shadowed so
 * that WeChat's two OAuth endpoints answer locally while other requests run the real method. The
 * helpers play both ends of the exchange with the WeChat app: requestSentToWeChat rebuilds the
 * SendAuth.Req from the intent the SDK starts, and wechatAnswers sends a SendAuth.Resp back
 * through MMessageActV2 and builds the entry activity it targets. A login counts as done once the
 * game page loads toGame. A bind is done once the withdraw plug-in's listener adds a "code json"
 * result. WeChatServer.unreachable is static and shared between tests, so startUp clears it.
 */
package com.talletra.sdk.user.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.belreza.h5.game.Start;
import com.belreza.sdk.TempSDK;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.interfaces.IHttpListener;
import com.talletra.sdk.common.manager.ChannelHttpManager;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.activity.UserContainerActivity;
import com.talletra.sdk.user.view.ChannelQuickGameWindow;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** WeChat login from the login page and WeChat bind from the withdraw plug-in, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeChatJobTest.WeChatServer.class, instrumentedPackages = "com.talletra.sdk.common.manager")
public class WeChatJobTest {

    /**
     * The token pattern requires both values verbatim, so a token request built with any other app
     * id or secret falls through to the errcode 40029 answer.
     */
    private static final String APP_ID = "wx0123456789abcdef", SECRET = "stand-in-wx-secret";

    /**
     * Plays WeChat's server, whose URLs are fixed in the code: answers its two requests as sns/oauth2/access_token
     * and sns/userinfo would (an auth code "code-X" belongs to the WeChat user with openid X); every other request
     * goes out as the code sends it, to the stand-in.
     */
    @Implements(value = ChannelHttpManager.class, isInAndroidSdk = false)
    public static class WeChatServer {
        /**
         * A URL fragment. While it is set, any WeChat request whose URL contains it fails through
         * listener.fail, as a network error would, which lets a test break just one of the two
         * calls.
         */
        static String unreachable;
        @RealObject ChannelHttpManager real;

        @Implementation
        protected void get(String url, Map<String, String> datas, String tag, IHttpListener listener) {
            // Requests to any other host go to the real get through the @Direct reflector, which
            // bypasses this shadow; calling real.get instead would re-enter this method.
            if (!url.startsWith("https://api.weixin.qq.com/")) {
                reflector(Http.class, real).get(url, datas, tag, listener);
                return;
            }
            // Checked before any matching, so it fails even a request that would otherwise
            // succeed.
            if (unreachable != null && url.contains(unreachable)) {
                listener.fail("Unable to resolve host \"api.weixin.qq.com\"");
                return;
            }
            // Matches only a code of the form code-<openid>, and the access token it hands back is
            // at-<openid>: code-o1 gives at-o1 with openid o1.
            Matcher token = Pattern.compile("https://api\\.weixin\\.qq\\.com/sns/oauth2/access_token\\?appid=" + APP_ID
                    + "&secret=" + SECRET + "&code=code-(\\w+)&grant_type=authorization_code").matcher(url);
            Matcher info = Pattern.compile("https://api\\.weixin\\.qq\\.com/sns/userinfo\\?access_token=at-(\\w+)&openid=(\\w+)").matcher(url);
            // A matching token request always succeeds; there is no expired or used-code case.
            if (token.matches()) {
                listener.succeed("{\"access_token\":\"at-" + token.group(1) + "\",\"expires_in\":7200,\"refresh_token\":\"rt\",\"openid\":\""
                        + token.group(1) + "\",\"scope\":\"snsapi_userinfo\"}");
            } else if (info.matches() && info.group(1).equals(info.group(2))) {
                listener.succeed("{\"openid\":\"" + info.group(2) + "\",\"nickname\":\"nick-" + info.group(2)
                        + "\",\"headimgurl\":\"http://img.example/" + info.group(2) + "\"}");
            } else {
                // The failure arrives through succeed with an errcode body rather than through
                // fail, so the SDK must detect it by parsing the body.
                listener.succeed("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            }
        }
    }

    /**
     * Reflector view of ChannelHttpManager; calling get through it runs the real method body, not
     * the shadow.
     */
    @ForType(ChannelHttpManager.class)
    interface Http {
        @Direct
        void get(String url, Map<String, String> datas, String tag, IHttpListener listener);
    }

    private Start start;
    /** What reaches the withdraw plug-in's listener: "code json". */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /** The last auth request WeChat received. */
    private SendAuth.Req lastReq;

    @Before
    public void startUp() throws Exception {
        // Reset before anything starts; otherwise the static field would carry a failure set by an
        // earlier test into this one.
        WeChatServer.unreachable = null;
        start = new Start();
        start.started();
    }

    @After
    public void stop() {
        // Each test builds its own Start, so the server of this one is stopped after every test.
        start.server.stop();
    }

    @Test
    public void wechatLoginOnTheLoginPageLogsTheUserIn() throws Exception {
        // Startup must already have registered with WeChat, through a broadcast carrying the same
        // app id that the token pattern expects.
        assertTrue(shadowOf(start.app).getBroadcastIntents().stream().anyMatch(i ->
                ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(i.getAction())
                        && ("weixin://registerapp?appid=" + APP_ID).equals(i.getStringExtra(ConstantsAPI.CONTENT))));
        UserContainerActivity page = loginWithWeChat("o1");
        // The request asks for the userinfo scope, which the SDK needs for the nickname and
        // avatar.
        assertEquals("snsapi_userinfo", lastReq.scope);
        // answer copies this state back, so the reply can be matched to the login.
        assertEquals("channel_wx_login", lastReq.state);
        // A WeChat login names the user "wx" followed by the uid, e.g. uid N gives wxN.
        assertEquals("wx" + ChannelUserCenter.getInstance().getChannelUser().getUid(),
                ChannelUserCenter.getInstance().getChannelUser().getUserName());
        // The login page closes itself once the user is logged in.
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechatBindFromTheWithdrawPlugInGives42OncePerRequest() throws Exception {
        loginWithWeChat("o2");  // a bind after a WeChat login must still call User/wxBind
        // bind returns the whole results list, so a size of 1 means this single bind gave exactly
        // one result.
        assertEquals(1, bind("o2", 0).size());
        assertEquals("snsapi_userinfo", lastReq.scope);
        // Each result is "<code> <json>", with 42 for success and 43 for failure; substring(3)
        // drops the "42 ".
        assertTrue(results.get(0), results.get(0).startsWith("42 "));
        JSONObject bound = new JSONObject(results.get(0).substring(3));
        assertEquals("o2", bound.getString("openid"));
        assertEquals("nick-o2", bound.getString("nickname"));
        assertEquals("http://img.example/o2", bound.getString("headimgurl"));
        // Besides WeChat's profile fields, the bound JSON carries the program's channel id.
        assertEquals(ChannelConstant.initParams.getChannelId(), bound.get("channelId"));

        wechatAnswers(answer("o2", BaseResp.ErrCode.ERR_USER_CANCEL, lastReq));  // a second answer to that request
        requestBind();
        click("cancel_button");                                                  // the next request
        // The late cancel for the first request added nothing, and only the cancelled new request
        // added a 43, so the list holds just two entries.
        assertEquals(2, results.size());
        assertTrue(results.get(1).startsWith("43 "));
    }

    @Test
    public void aRefusedOrCancelledAnswerFailsTheLoginAndTheBind() throws Exception {
        UserContainerActivity page = loginPage();
        page.wechatLogin();
        // answer gives no auth code for a non-zero errCode, so there is nothing to exchange for a
        // token.
        wechatAnswers(answer("o3", BaseResp.ErrCode.ERR_AUTH_DENIED, requestSentToWeChat()));
        // Runs any posted work before checking that the page stayed open and the game got no
        // toGame.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertFalse(toGame());

        // A real login follows, because a bind needs a logged-in user.
        loginWithWeChat("o3");
        // Index 0 is this bind's result, since the denied login above added nothing to the
        // withdraw plug-in's results.
        assertEquals("43 微信授权失败", bind("o3", BaseResp.ErrCode.ERR_USER_CANCEL).get(0));
    }

    @Test
    public void bindFailsWithNoUserWhenWeChatsServerFailsAndWhenTheChannelRefuses() throws Exception {
        start.bridge().logout();
        requestBind();
        // With no user logged in, the request itself is refused with a 43.
        assertEquals("43 用户信息为空，请先登录！", results.get(0));

        loginWithWeChat("o4");
        WeChatServer.unreachable = "sns/oauth2/access_token";
        // Each bind adds one result, so indexes 1, 2 and 3 line up with the three attempts that
        // follow the logged-out refusal.
        assertEquals("43 获取微信token失败", bind("o4", 0).get(1));
        WeChatServer.unreachable = "sns/userinfo";
        assertEquals("43 获取微信用户信息失败", bind("o4", 0).get(2));
        WeChatServer.unreachable = null;
        // With the network back, binding WeChat user o5 while logged in through o4 is refused; the
        // channel's message reaches the listener after 43.
        assertEquals("43 this account is bound to another WeChat account", bind("o5", 0).get(3));
    }

    /** The login page's WeChat login, WeChat's user {@code openid} agreeing, up to the game's login result. */
    private UserContainerActivity loginWithWeChat(String openid) throws Exception {
        UserContainerActivity page = loginPage();
        page.wechatLogin();
        lastReq = requestSentToWeChat();
        wechatAnswers(answer(openid, 0, lastReq));
        // Waits for either the game page or the ChannelQuickGameWindow dialog, which the login may
        // show first.
        assertTrue(start.runUntil(() -> toGame() || ShadowDialog.getLatestDialog() instanceof ChannelQuickGameWindow));
        if (!toGame()) {  // the channel's notice for a tourist account
            click("channel_tv_quick_popupwindow_ok");
            assertTrue(start.runUntil(this::toGame));
        }
        return page;
    }

    private boolean toGame() {
        // String.valueOf turns a null page into the text "null", so this gives false rather than
        // throwing before any page has loaded.
        return String.valueOf(start.pageLoaded()).startsWith("javascript:toGame");
    }

    private void requestBind() {
        // Idling after the request lets the dialog appear that bind and the cancel step then click
        // in.
        TempSDK.getInstance().getWithdraw().requestWXAuthorise((code, json) -> results.add(code + " " + json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks to bind, confirms, and WeChat's user {@code openid} answers with {@code errCode}; returns all results. */
    private List<String> bind(String openid, int errCode) throws Exception {
        // Counting first lets the wait end on this bind's first new result, whatever earlier steps
        // added.
        int before = results.size();
        requestBind();
        click("confirm_button");
        lastReq = requestSentToWeChat();
        wechatAnswers(answer(openid, errCode, lastReq));
        assertTrue(start.runUntil(() -> results.size() > before));
        return results;
    }

    private void click(String id) {
        // Only the newest dialog is searched, so the dialog for the current step must be the last
        // one shown.
        ShadowDialog.getLatestDialog().findViewById(
                start.app.getResources().getIdentifier(id, "id", start.app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserContainerActivity loginPage() {
        start.bridge().login();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted(UserContainerActivity.class.getName());
        return Robolectric.buildActivity(UserContainerActivity.class, intent).setup().get();
    }

    private Intent nextStarted(String className) {
        // Each getNextStartedActivity call removes the intent, so the intents skipped here are
        // gone for later lookups.
        for (Intent i; (i = shadowOf(start.app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) return i;
        }
        throw new AssertionError("not started: " + className);
    }

    /** What WeChat's app receives: the auth request the SDK sends to its entry activity. */
    private SendAuth.Req requestSentToWeChat() {
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK starts WeChat's entry activity with the request in its extras; rebuilding
        // SendAuth.Req from them gives exactly what WeChat would receive.
        return new SendAuth.Req(nextStarted(MMessageActV2.MM_MSG_ENTRY_CLASS_NAME).getExtras());
    }

    private static SendAuth.Resp answer(String openid, int errCode, SendAuth.Req req) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Only a success carries an auth code, code-<openid>, which WeChatServer turns back into
        // that openid.
        resp.code = errCode == 0 ? "code-" + openid : null;
        // The request's state is copied into the answer so the SDK can match the answer to its
        // request.
        resp.state = req.state;
        return resp;
    }

    /** Plays WeChat's app: sends the answer to <package>.wxapi.WXEntryActivity as WeChat does, and runs it there. */
    private void wechatAnswers(BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = start.app.getPackageName();
        args.content = "weixin://sendresp?appid=" + APP_ID;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(start.app, args));
        // The answer targets the package name plus the default entry class; resolveActivity then
        // gives the class to build, following an activity-alias to its targetActivity.
        Intent intent = nextStarted(start.app.getPackageName() + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME);
        ActivityInfo target = start.app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                target.targetActivity != null ? target.targetActivity : target.name);
        // Robolectric only records started activities, so building the entry activity here is what
        // delivers the answer to the SDK.
        Robolectric.buildActivity(cls, intent).setup();
    }
}
