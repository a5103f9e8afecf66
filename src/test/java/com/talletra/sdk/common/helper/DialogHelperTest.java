/*
 * Shows DialogHelper's open-settings dialog on a Robolectric activity and checks its title and
 * denied-forever text by resource name. It then clicks confirm and expects the listener to be
 * called and the dialog dismissed.
 */
package com.talletra.sdk.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.talletra.sdk.common.utils.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The permission settings dialog opens with its layout and text, and confirm reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void settingsDialogShowsDeniedForeverMessageAndConfirmReachesListener() {
        SDKUtils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the click.
        final boolean[] confirmed = {false};

        DialogHelper.showOpenAppSettingDialog(activity, new DialogHelper.DialogListener() {
            @Override
            public void onCancelListener() {
            }

            @Override
            public void onConfirmListener() {
                confirmed[0] = true;
            }
        });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(id(activity, "content_text"));
        // The expected text is looked up by string resource name, so the test follows whatever
        // text ships.
        assertEquals(activity.getString(activity.getResources().getIdentifier(
                "channel_permission_denied_forever_message", "string", activity.getPackageName())), content.getText().toString());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(id(activity, "title_text"))).getText().toString());

        dialog.findViewById(id(activity, "confirm_button")).performClick();
        // Idles a second of main-looper time so the posted callback and dismissal run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * A missing name gives 0, so findViewById finds nothing and the test fails on null.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
