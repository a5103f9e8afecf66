/*
 * Checks the rules under the user-centre jobs with the same UserStart harness. It covers which
 * login page UserHtmlUtils picks from saved accounts and from the first-login, logout and
 * wechatLogin flags. It also covers how tourist and unverified logins branch before the game is
 * entered, and what backing out or having no network reports. The page bridge's account lists and
 * item storage are tested too. The last test swaps in a WebView shadow and walks the bridge
 * helpers for links, keyboard screens, clipboard, app checks, the loading dialog and the
 * screenshot.
 */
package com.talletra.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.utils.AppSPreferencesUtils;
import com.talletra.sdk.common.utils.MD5Utils;
import com.talletra.sdk.user.activity.EdittextActivity;
import com.talletra.sdk.user.activity.UserContainerActivity;
import com.talletra.sdk.user.utils.JsonHolderUtils;
import com.talletra.sdk.user.utils.UserHtmlUtils;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Supplier;

/** The rules the user-centre jobs rest on: page choice, login branches and state changes, account store, page storage, links. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

    private final UserStart u = new UserStart();

    @After
    public void stop() {
        u.start.server.stop();
    }

    @Test
    public void loginPageFollowsSavedAccountsFirstLoginLogoutAndWechat() throws Exception {
        UserContainerActivity page = u.loginScreen();
        // The fristlogin preferences hold the key flag, which reads 0 until a full login writes 1.
        SharedPreferences flags = page.getSharedPreferences("fristlogin", Context.MODE_PRIVATE);
        // The supplier recomputes the page on every get, because the choice reads centre fields
        // and preferences that the test changes between calls.
        Supplier<String> chosen = () -> UserHtmlUtils.getInstance().getH5Path(page, 0, page.getIntent(), flags);
        ChannelUserCenter center = ChannelUserCenter.getInstance();
        assertTrue("nothing saved", chosen.get().endsWith("/html/phoneLogin.html"));

        // One saved account moves the choice from phoneLogin.html to index2.html.
        page.localStorageAccount("{\"account\":\"13800000001\",\"password\":\"c1\",\"type\":\"phone\",\"sessionId\":\"s1\",\"id\":1}");
        assertTrue(chosen.get().endsWith("/dist/index2.html"));
        // Setting isFirst sends the choice back to phoneLogin.html, and it stays there until a
        // full login writes flag 1.
        center.isFirst = true;
        assertTrue("after a logout with no full login yet", chosen.get().endsWith("/html/phoneLogin.html"));
        page.loginSuccess(UserStart.USER);
        assertTrue(u.runUntilInGame());
        assertEquals("a full login is remembered", "1", flags.getString("flag", "0"));
        assertTrue(chosen.get().endsWith("/dist/index2.html"));

        // isLogout picks index.html once; the very next choice is index2.html again, so the first
        // choice clears the flag.
        center.isLogout = true;
        assertTrue(chosen.get().endsWith("/dist/index.html"));
        assertTrue("the logout page is shown once", chosen.get().endsWith("/dist/index2.html"));
        center.isLogout = true;
        // With the wechatLogin preference set, the same logout state gives phoneLogin.html instead
        // of index.html.
        AppSPreferencesUtils.setBoolean(page, "wechatLogin", true);
        assertTrue(chosen.get().endsWith("/html/phoneLogin.html"));
    }

    @Test
    public void touristIsToldFirstOnLoginAndOnASwitchAndGetsTheTouristMenu() throws Exception {
        UserContainerActivity page = u.loginScreen();
        // A tourist login shows a notice dialog first, and until it is confirmed the game gets no
        // toGame and the flag stays 0.
        page.loginSuccess(UserStart.TOURIST);
        u.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(u.start.pageLoaded().startsWith("javascript:toGame"));
        assertEquals("a tourist login is not remembered as a full one", "0",
                page.getSharedPreferences("fristlogin", Context.MODE_PRIVATE).getString("flag", "0"));
        u.click(notice.getWindow().getDecorView(), "channel_tv_quick_popupwindow_ok");
        assertTrue(u.runUntilInGame());
        // Tourists get the touristFlowView button, whose menu lacks tv_shequ but still opens
        // big_userCenter.
        View ball = u.floatButton("touristFlowView");
        assertTrue(u.windows().contains(ball));
        assertEquals("a drag straight sideways moves it", 30, u.drag(ball, 30, 0));
        View menu = ((ViewGroup) ball).getChildAt(0);
        assertNull("the tourist menu has no community item", u.find(menu, "tv_shequ"));
        u.click(menu, "tv_pcenter");
        assertTrue(UserStart.url(u.open(UserContainerActivity.class)).endsWith("/html/big_userCenter.html"));

        // switching to a tourist account while the game runs: the notice again, then the game logs in anew
        ChannelUserCenter.getInstance().switchLogin(JsonHolderUtils.parseUser(UserStart.TOURIST));
        u.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != notice && again.isShowing());
        u.click(again.getWindow().getDecorView(), "channel_tv_quick_popupwindow_ok");
        // After the second notice is confirmed, the game is told code 8.
        assertTrue(u.runUntilCode(8));
    }

    @Test
    public void userWhoMustVerifyGetsTheRealNamePageUntilEnterGame() throws Exception {
        u.start.started();
        // Real name is switched on after the start and before the login, so an unverified user is
        // sent to idCard.html.
        u.setSwitch("loginRealName", "1");
        UserContainerActivity page = u.loginScreen();
        page.loginSuccess(UserStart.UNVERIFIED);
        u.idle();
        assertTrue(UserStart.url(page).endsWith("/html/idCard.html"));
        // Back on idCard.html does nothing: the page stays open and the game still gets no toGame.
        page.onBackPressed();
        u.idle();
        assertFalse("no way back from the real-name page", page.isFinishing());
        assertFalse(u.start.pageLoaded().startsWith("javascript:toGame"));

        // enterGame with isReal 1 lets the game in and finishes the page.
        page.enterGame("{\"isFrom\":0,\"isReal\":1}");
        assertTrue(u.runUntilInGame());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backingOutGivesLoginFailedAndNoNetworkGivesCode0() throws Exception {
        UserContainerActivity page = u.loginScreen();
        // Backing out of the login screen reports code 5 and finishes the page.
        page.onBackPressed();
        assertTrue(u.runUntilCode(5));
        assertTrue(page.isFinishing());

        // With no active network, a login request reports code 0 and starts no activity.
        shadowOf((ConnectivityManager) u.start.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        u.start.bridge().login();
        assertTrue(u.runUntilCode(0));
        u.idle();
        assertNull(shadowOf(u.start.app).getNextStartedActivity());
    }

    @Test
    public void exitThroughTheClosePageWhenSwitchedOn() throws Exception {
        u.start.started();
        // With the close switch at 1, exit opens close_app.html; close only finishes that page,
        // while exitApp ends with status 0 and the game is told 33.
        u.setSwitch("close", "1");
        u.start.bridge().exit();
        UserContainerActivity page = u.open(UserContainerActivity.class);
        assertTrue(UserStart.url(page).endsWith("/html/close_app.html"));
        page.close();
        u.idle();
        assertTrue(page.isFinishing());
        assertNotEquals(Integer.valueOf(33), u.start.initCode());

        u.start.bridge().exit();
        UserContainerActivity again = u.open(UserContainerActivity.class);
        assertEquals("exit 0", u.exitStatus(again::exitApp));
        assertEquals(Integer.valueOf(33), u.start.initCode());
    }

    @Test
    public void savedAccountsThroughThePageBridge() throws Exception {
        UserContainerActivity page = u.loginScreen();
        // The password holds an escaped quote, which must read back later as c"2.
        page.localStorageAccount("{\"account\":\"alice\",\"password\":\"c\\\"2\",\"type\":\"account\",\"sessionId\":\"s2\",\"id\":2}");
        page.localStorageAccount("{\"account\":\"13800000001\",\"password\":\"c1\",\"type\":\"phone\",\"sessionId\":\"s1\",\"id\":1}");
        // getLastInfo returns the account saved most recently, here the phone account saved
        // second.
        JSONObject last = new JSONObject(page.getLastInfo());
        assertEquals("13800000001", last.getString("account"));
        assertEquals("c1", last.getString("password"));
        assertEquals("s1", last.getString("sessionId"));
        assertEquals(1, last.getInt("id"));

        // ChangeAccount renames the last phone account in place, so the list still holds two
        // entries.
        page.ChangeAccount("13900000009");
        JSONArray all = new JSONArray(page.getUserInfo());
        assertEquals(2, all.length());
        assertEquals("13900000009", new JSONObject(page.getLastInfo()).getString("account"));
        // Deleting the renamed account makes alice, the one saved earlier, the last account again.
        page.delLocalAccount("{\"account\":\"13900000009\"}");
        assertEquals("alice", new JSONObject(page.getLastInfo()).getString("account"));
        assertEquals("c\"2", new JSONObject(page.getLastInfo()).getString("password"));
        // alice has type account, and ChangeAccount leaves it unchanged.
        page.ChangeAccount("bob");
        assertEquals("only a phone account is renamed", "alice", new JSONObject(page.getLastInfo()).getString("account"));

        // Number accounts live in their own list: after the delete it prints as [], while the main
        // list keeps its one entry.
        page.localStorageNumberAccount("{\"account\":\"100001\",\"password\":\"n1\"}");
        assertEquals("{\"account\":\"100001\",\"password\":\"n1\"}", page.getLastNumberInfo());
        assertEquals(1, new JSONArray(page.getUserNumberInfo()).length());
        page.delLocalNuberAccount("{\"account\":\"100001\"}");
        assertEquals("[]", page.getUserNumberInfo());
        assertEquals(1, new JSONArray(page.getUserInfo()).length());
    }

    @Test
    public void pageStorageKeepsReplacesAndRemovesItems() throws Exception {
        UserContainerActivity page = u.loginScreen();
        // A second setItem with the same key replaces the first value, and quotes in a key or
        // value are kept as given.
        page.setItem("theme", "dark");
        page.setItem("theme", "light");
        page.setItem("it's", "a 'quoted' value");
        assertEquals("light", page.getItem("theme"));
        assertEquals("a 'quoted' value", page.getItem("it's"));
        // removeItem drops only its own key, clear drops every item, and a missing key reads back
        // as null.
        page.removeItem("theme");
        assertNull(page.getItem("theme"));
        assertEquals("a 'quoted' value", page.getItem("it's"));
        page.clear();
        assertNull(page.getItem("it's"));
    }

    /** Records whether WebView debugging was switched on. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * The field is static because the shadowed method is static, so the value recorded during
         * the activity's setup can be read by the test afterwards.
         */
        static boolean on;

        /**
         * This replaces the platform's static method, so the call only records its argument.
         */
        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            on = enabled;
        }
    }

    @Test
    @Config(shadows = DebugSwitch.class)
    public void linksScreensAndHelpersOfTheUserCentrePages() throws Exception {
        UserContainerActivity page = u.loginScreen();
        // False means the switch was either never called or called with false.
        assertFalse("a build that is not debuggable keeps WebView debugging off", DebugSwitch.on);
        page.toCustomerService("{\"url\":\"http://kefu.example/chat?a=1\",\"user_id\":\"42\"}");
        Uri link = shadowOf(u.start.app).getNextStartedActivity().getData();
        // The sign must be the MD5 of the query text game, channel_user_id and time, with the key
        // appended and no separator.
        String signed = "game=" + link.getQueryParameter("game") + "&channel_user_id=" + link.getQueryParameter("channel_user_id")
                + "&time=" + link.getQueryParameter("time") + "YOUR_KEFU_KEY";
        assertEquals("42", link.getQueryParameter("channel_user_id"));
        assertEquals("the link carries what it signs", MD5Utils.getMD5(signed), link.getQueryParameter("sign"));

        // toAppCommunity starts an intent with the action android.intent.test3.CALL, which carries
        // the url as CommunityUrl and the account.
        page.toAppCommunity("{\"url\":\"http://bbs.example/\",\"user_id\":\"42\",\"account\":\"p42\",\"imgurl\":\"http://img.example/a.png\"}");
        Intent community = shadowOf(u.start.app).getNextStartedActivity();
        assertEquals("android.intent.test3.CALL", community.getAction());
        assertEquals("http://bbs.example/", community.getStringExtra("CommunityUrl"));
        assertEquals("p42", community.getStringExtra("account"));

        // editName uses its first argument as the hint and its second as the text, and a null hint
        // becomes empty.
        page.editName("new nickname", "p42");
        EdittextActivity name = u.open(EdittextActivity.class);
        TextView box = ReflectionHelpers.getField(name, "et");
        assertEquals("new nickname", box.getHint().toString());
        assertEquals("p42", box.getText().toString());
        assertEquals("a name is shown, not masked", InputType.TYPE_CLASS_TEXT, box.getInputType());
        page.editName(null, "p42");
        assertEquals("", ((TextView) ReflectionHelpers.getField(u.open(EdittextActivity.class), "et")).getHint().toString());
        // With maxLength 4, the value abcdefgh is cut to abcd, and the type text gives a
        // URI-variation text input.
        page.fullKeyBoard("{\"type\":\"text\",\"placeholder\":\"code\",\"visibility\":true,\"minLength\":1,"
                + "\"maxLength\":4,\"callback\":\"page.onCode\",\"val\":\"abcdefgh\"}");
        TextView code = ReflectionHelpers.getField(Robolectric.buildActivity(EdittextActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get(), "et");
        assertEquals("cut to the page's maxLength", "abcd", code.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, code.getInputType());
        // An intent that carries only val still fills the box, so the screen does not require the
        // other extras.
        Intent noType = new Intent(page, EdittextActivity.class).putExtra("val", "42");
        assertEquals("42", ((TextView) ReflectionHelpers.getField(Robolectric.buildActivity(EdittextActivity.class, noType).setup().get(), "et")).getText().toString());

        // copyText puts the text on the clipboard and confirms with a toast.
        page.copyText("p42");
        assertEquals("p42", ((ClipboardManager) u.start.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // openUrl starts an activity whose data is the given url, and so does an outside link sent
        // through the WebView client.
        page.openUrl("{\"url\":\"http://help.example/\"}");
        assertEquals("http://help.example/", shadowOf(u.start.app).getNextStartedActivity().getDataString());
        WebView view = ReflectionHelpers.getField(page, "mWebView");
        WebViewClient links = shadowOf(view).getWebViewClient();
        links.shouldOverrideUrlLoading(view, "http://help.example/");
        assertEquals("an outside page opens in the browser", "http://help.example/", shadowOf(u.start.app).getNextStartedActivity().getDataString());
        // Links to the channel's own pages and to the local server are loaded in the WebView
        // instead of opening elsewhere.
        for (String own : new String[]{UrlManager.getTwolevelUrl("userCenter.html"), u.start.server.baseUrl() + "agreement/service.html"}) {
            links.shouldOverrideUrlLoading(view, own);
            assertEquals(own, UserStart.url(page));
        }
        // getAppStatus gives 1 for an installed package, here the app's own, and 0 for an absent
        // one.
        assertEquals(1, page.getAppStatus("{\"package_name\":\"" + u.start.app.getPackageName() + "\"}"));
        assertEquals(0, page.getAppStatus("{\"package_name\":\"com.example.absent\"}"));
        // loadingHandler 1 shows a loading dialog, and 0 hides that same dialog.
        page.loadingHandler(1);
        u.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.loadingHandler(0);
        u.idle();
        assertFalse(loading.isShowing());
        // Screenshot ends with a confirming toast once the looper has run.
        page.Screenshot();
        u.idle();
        assertEquals("账号密码截图已保存", ShadowToast.getTextOfLatestToast());
    }
}
