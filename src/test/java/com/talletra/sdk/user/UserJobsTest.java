/*
 * Runs each user-centre job from the game's start through a shared UserStart harness. The harness
 * launches the game, serves its pages from a local server and opens the activities the game
 * starts. Each test calls the same bridge the game page uses, or acts on the UserContainerActivity
 * or EdittextActivity it opened. It then idles the looper or runs until a result code arrives,
 * before checking the page's last URL, the float button, dialogs, toasts and the logged-in user.
 * The server is stopped after every test.
 */
package com.talletra.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.inter.IIdentify;
import com.talletra.sdk.common.utils.MD5Utils;
import com.talletra.sdk.user.activity.EdittextActivity;
import com.talletra.sdk.user.activity.UserContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** The user-centre jobs, each from the program's start: login, logout, exit, float button, page bridge, real name. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own harness and
     * server.
     */
    private final UserStart u = new UserStart();

    @After
    public void stop() {
        u.start.server.stop();
    }

    @Test
    public void loginAskedBeforeInitEndsOpensTheLoginPageAndTheUserReachesTheGame() throws Exception {
        // Login is requested right after launch, and the null init code shows that init has not
        // yet answered, so the login page must open without waiting for it.
        u.start.launch();
        u.start.bridge().login();
        assertNull("init has not answered yet", u.start.initCode());

        UserContainerActivity page = u.open(UserContainerActivity.class);
        // The URL doubles as the assertion message, so a failure shows which page was chosen.
        assertTrue(UserStart.url(page), UserStart.url(page).endsWith("/dists/dist/html/phoneLogin.html"));
        // The page reports a login the way its script would, and the harness then runs until the
        // game has been let in.
        page.loginSuccess(UserStart.USER);
        assertTrue(u.runUntilInGame());

        // The game page must get exactly one toGame call, with its JSON fields in this order:
        // appId 1001, a numeric uid, subId 0, a numeric channelId, cId 1 and a token of word
        // characters.
        Matcher m = Pattern.compile("javascript:toGame\\('\\{\"appId\":1001,\"uid\":(\\d+),\"subId\":0,\"channelId\":\\d+,"
                + "\"cId\":1,\"token\":\"\\w+\"\\}'\\)").matcher(u.start.pageLoaded());
        assertTrue(u.start.pageLoaded(), m.matches());
        // The uid captured by the pattern has to be the one TempSDK now holds.
        assertEquals(Integer.parseInt(m.group(1)), TempSDK.getInstance().getUid());
        // The channel user is checked on its own: it must keep uid 42 from the test user.
        assertEquals(42, ChannelUserCenter.getInstance().getChannelUser().getUid());
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutFromTheGamePageAndFromTheUserCentre() throws Exception {
        u.login(UserStart.USER);
        View ball = u.floatButton("mNFlowView");
        // The game WebView is read from the private mWebView field, and giving it back history is
        // what lets the test observe a logout's goBack.
        WebView game = ReflectionHelpers.getField(u.start.activity, "mWebView");
        shadowOf(game).setCanGoBack(true); // the game page has history to go back to

        u.start.bridge().logout();
        // A logout from the game page ends with code 8, and each logout adds one goBack, so the
        // count is 1 here and 2 after the second logout.
        assertTrue(u.runUntilCode(8));
        u.idle();
        assertEquals(1, shadowOf(game).getGoBackInvocations());
        assertEquals(View.GONE, ball.getVisibility());
        assertNull(ChannelUserCenter.getInstance().getChannelUser());

        u.login(UserStart.USER);
        // The float button's first child is its menu, and the tv_pcenter item opens the user
        // centre.
        u.click(((ViewGroup) ball).getChildAt(0), "tv_pcenter");
        UserContainerActivity centre = u.open(UserContainerActivity.class);
        centre.logout();
        assertTrue(u.runUntilCode(8));
        u.idle();
        assertEquals(2, shadowOf(game).getGoBackInvocations());
        assertEquals(View.GONE, ball.getVisibility());
        assertTrue(centre.isFinishing());
        // After a logout from the user centre, the next login screen loads index.html rather than
        // the phone login page.
        assertTrue("after the user centre's logout the login page is index", UserStart.url(u.loginScreen()).endsWith("/dist/index.html"));
    }

    @Test
    public void exitAsksFirstAndConfirmEndsTheGame() throws Exception {
        // Exit is asked for only after the game has started.
        u.start.started();
        u.start.bridge().exit();
        u.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog is identified by the text in its info view, and cancel must close it without
        // the init code turning into 33.
        assertEquals("是否退出游戏？", ((TextView) u.find(ask.getWindow().getDecorView(), "channel_tv_quick_popupwindow_info")).getText().toString());
        u.click(ask.getWindow().getDecorView(), "channel_tv_quick_popupwindow_cancel");
        assertFalse(ask.isShowing());
        assertNotEquals(Integer.valueOf(33), u.start.initCode());

        // The back key on the game activity asks the question again, and it must do so with a new
        // dialog rather than the one that was closed.
        u.start.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        u.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(ask, again);
        assertTrue(again.isShowing());
        // exitStatus wraps the confirm click, and the result shows the process exiting with status
        // 0; the game is then told 33 and the home screen is started.
        assertEquals("exit 0", u.exitStatus(() -> u.click(again.getWindow().getDecorView(), "channel_tv_quick_popupwindow_ok")));
        assertEquals(Integer.valueOf(33), u.start.initCode());
        assertTrue(shadowOf(u.start.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void floatButtonFollowsTheGameAndItsMenuReachesEachScreen() throws Exception {
        u.login(UserStart.USER);
        // mNFlowView is the field that holds the float button for a logged-in user.
        View ball = u.floatButton("mNFlowView");
        View menu = ((ViewGroup) ball).getChildAt(0);
        assertTrue(u.windows().contains(ball));
        assertEquals(View.VISIBLE, ball.getVisibility());
        // A drag of 30 sideways and 0 down is expected to report 30.
        assertEquals("a drag straight sideways moves it", 30, u.drag(ball, 30, 0));
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pausing the game hides the button and resuming shows it again, each once the looper has
        // run.
        host.callActivityOnPause(u.start.activity);
        u.idle();
        assertEquals(View.GONE, ball.getVisibility());
        host.callActivityOnResume(u.start.activity);
        u.idle();
        assertEquals(View.VISIBLE, ball.getVisibility());

        u.click(menu, "tv_pcenter");
        assertTrue(UserStart.url(u.open(UserContainerActivity.class)).endsWith("/dist/html/big_userCenter.html"));
        u.click(menu, "tv_shequ");
        assertEquals("敬请期待~", ShadowToast.getTextOfLatestToast());
        // The customer switch is set to 1 before tv_kefu is clicked, and the item then opens the
        // same big_userCenter page.
        u.setSwitch("customer", "1");
        u.click(menu, "tv_kefu");
        assertTrue(UserStart.url(u.open(UserContainerActivity.class)).endsWith("/dist/html/big_userCenter.html"));
        // Hiding from the menu differs from a pause: the button stays hidden through the next
        // resume.
        u.click(menu, "tv_hideview");
        assertEquals(View.GONE, ball.getVisibility());
        host.callActivityOnResume(u.start.activity);
        u.idle();
        assertEquals("hidden by the user it stays hidden", View.GONE, ball.getVisibility());

        // Destroying the game activity takes the button out of the window list.
        host.callActivityOnDestroy(u.start.activity);
        u.idle();
        assertFalse(u.windows().contains(ball));
    }

    @Test
    public void userCentrePageIsAnsweredThroughTheBridge() throws Exception {
        u.login(UserStart.USER);
        u.click(((ViewGroup) u.floatButton("mNFlowView")).getChildAt(0), "tv_pcenter");
        UserContainerActivity centre = u.open(UserContainerActivity.class);
        // sendConfigToH5 gives the page its switches as JSON, and loginRealName reads 0 because
        // this test never turned it on.
        assertEquals("0", new JSONObject(centre.sendConfigToH5()).getString("loginRealName"));

        // A bindPhone request comes back as a javascript:getSign call whose single argument is the
        // signed request.
        centre.invoke("{\"method\":\"bindPhone\",\"mobile\":\"13900000000\"}");
        u.idle();
        Matcher m = Pattern.compile("javascript:getSign\\('(.*)'\\);").matcher(UserStart.url(centre));
        assertTrue(UserStart.url(centre), m.matches());
        JSONObject signed = new JSONObject(m.group(1));
        assertEquals("bindPhone", signed.getString("method"));
        assertEquals("s-42", signed.getString("sessionId"));
        // The sign is taken out first, so it does not sign itself.
        String sign = (String) signed.remove("sign");
        TreeMap<String, String> fields = new TreeMap<>();
        signed.keys().forEachRemaining(k -> fields.put(k, signed.optString(k)));
        // Map.Entry prints as key=value, so the sorted entries joined with & rebuild the signed
        // text, starting method=bindPhone&mobile=13900000000 for the fields shown.
        String plain = fields.entrySet().stream().map(String::valueOf).collect(Collectors.joining("&"));
        assertEquals("signed as the channel's server checks it", MD5Utils.getMD5(plain + "stand-in-app-key"), sign);

        // fullKeyBoard starts EdittextActivity for a result, passing the page's input type,
        // placeholder, length limits, callback name and current value.
        centre.fullKeyBoard("{\"type\":\"cn\",\"placeholder\":\"nickname\",\"visibility\":true,\"minLength\":2,"
                + "\"maxLength\":10,\"callback\":\"page.onName\",\"val\":\"old\"}");
        Intent input = shadowOf(centre).getNextStartedActivityForResult().intent;
        EdittextActivity keyboard = Robolectric.buildActivity(EdittextActivity.class, input).setup().get();
        TextView box = ReflectionHelpers.getField(keyboard, "et");
        assertEquals("old", box.getText().toString());
        box.setText(" new name ");
        // Enter returns the text trimmed, and once the result reaches the centre it calls the
        // named callback with that text as content.
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(centre).receiveResult(input, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        assertEquals("javascript:page.onName({\"content\":\"new name\"})", UserStart.url(centre));

        // switchLogin loads the phone login page inside the same centre, and close then finishes
        // the centre.
        centre.switchLogin();
        u.idle();
        assertTrue(UserStart.url(centre).endsWith("/dist/html/phoneLogin.html"));
        centre.close();
        u.idle();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void realNameFromTheFloatMenuAndTheIdentifyPlugin() throws Exception {
        // With the real-name switch off, the identify menu item only shows a toast, even for an
        // unverified user.
        u.login(UserStart.UNVERIFIED);
        u.click(((ViewGroup) u.floatButton("mNFlowView")).getChildAt(0), "tv_identify");
        assertEquals("real name switched off", "敬请期待~", ShadowToast.getTextOfLatestToast());

        u.setSwitch("loginRealName", "1");
        // Once the switch is on, the identify plugin from TempSDK opens the ballCard page.
        IIdentify identify = TempSDK.getInstance().getIdentify();
        identify.identify();
        assertTrue(UserStart.url(u.open(UserContainerActivity.class)).endsWith("/dist/html/ballCard.html"));

        // After the channel hears that the player is real-named and adult, openRealName stays 0,
        // and a second identify shows a dialog and starts no activity.
        identify.noticeChannelIdentifyInfo("{\"isRealName\":true,\"isAdult\":true}");
        assertEquals("0", ChannelUserCenter.getInstance().getChannelUser().getOpenRealName());
        identify.identify();
        u.idle();
        Dialog told = ShadowDialog.getLatestDialog();
        assertNotNull(told);
        assertEquals("您已经实名了。", ((TextView) u.find(told.getWindow().getDecorView(), "content_text")).getText().toString());
        assertNull(shadowOf(u.start.app).getNextStartedActivity());
    }
}
