package com.talletra.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.belreza.h5.game.Start;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.utils.AppSPreferencesUtils;
import com.talletra.sdk.user.activity.UserContainerActivity;
import com.talletra.sdk.user.db.LocalStorage;
import com.talletra.sdk.user.service.FloatViewService;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The start for the user-centre jobs, and the parts the pages play: the screens the app opens are built
 * from the intents it starts, and a page's script is played by calling the bridge with the page's JSON.
 */
class UserStart {

    static final String USER = "{\"isTourists\":false,\"method\":\"phone\",\"mobile\":\"13800000000\","
            + "\"sessionId\":\"s-42\",\"uid\":42,\"userName\":\"p42\",\"openRealName\":\"0\"}";
    static final String TOURIST = USER.replace("\"isTourists\":false", "\"isTourists\":true");
    static final String UNVERIFIED = USER.replace("\"openRealName\":\"0\"", "\"openRealName\":\"1\"");

    final Start start = new Start();

    UserStart() {
        // process-wide singletons that would keep the last test's activity, user or files
        ReflectionHelpers.setStaticField(ChannelUserCenter.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatViewService.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalStorage.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AppSPreferencesUtils.class, "mPreference", null);
        ReflectionHelpers.setStaticField(AppSPreferencesUtils.class, "editor", null);
        ChannelConstant.IS_SWITCH = false;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void setSwitch(String name, String value) {
        AppSPreferencesUtils.setString(start.app, "sw_" + name, value);
    }

    /** Runs until the app starts an activity, checks it is cls and builds it from that intent. */
    <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        start.runUntil(() -> shadowOf(start.app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(start.app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The game page asks for login (starting the program first if need be); the login screen. */
    UserContainerActivity loginScreen() throws Exception {
        if (start.activity == null) {
            start.started();
        }
        start.bridge().login();
        return open(UserContainerActivity.class);
    }

    boolean runUntilInGame() throws InterruptedException {
        return start.runUntil(() -> start.pageLoaded().startsWith("javascript:toGame"));
    }

    /** Login from the start: the login page reports the user, the game page gets toGame. */
    UserContainerActivity login(String user) throws Exception {
        UserContainerActivity page = loginScreen();
        page.loginSuccess(user);
        assertTrue(start.pageLoaded(), runUntilInGame());
        return page;
    }

    boolean runUntilCode(int code) throws InterruptedException {
        return start.runUntil(() -> Integer.valueOf(code).equals(start.initCode()));
    }

    String exitStatus(Runnable action) throws InterruptedException {
        return start.exitStatus(action);
    }

    static String url(Activity page) {
        return shadowOf((WebView) ReflectionHelpers.getField(page, "mWebView")).getLastLoadedUrl();
    }

    <T extends View> T floatButton(String field) {
        return ReflectionHelpers.getField(FloatViewService.getInstance(start.app), field);
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(start.activity.getWindowManager())).getViews();
    }

    /** Drags the float logo from (10, 10) by dx, dy without lifting; the x its window moved to. */
    int drag(View ball, int dx, int dy) {
        View logo = ((ViewGroup) ball).getChildAt(0);
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        int x = ReflectionHelpers.<WindowManager.LayoutParams>getField(ball, "mWmParams").x;
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10 + dx, 10 + dy, 0));
        return x;
    }

    View find(View root, String id) {
        return root.findViewById(start.app.getResources().getIdentifier(id, "id", start.app.getPackageName()));
    }

    void click(View root, String id) {
        find(root, id).performClick();
        idle();
    }
}
