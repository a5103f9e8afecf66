/*
 * Builds a NewFlowView on the Robolectric application and drives its inflated layout through view
 * ids looked up by name. It checks that a tap on the root opens the hidden menu, and that the five
 * menu items reach the listener as codes 0 to 4 in click order.
 */
package com.talletra.sdk.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talletra.sdk.common.utils.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The float button of a logged-in user: it inflates channel_temp_float and its menu sends the event codes. */
@RunWith(RobolectricTestRunner.class)
public class NewFlowViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private View find(View root, String name) {
        // Ids are resolved by name at run time, so the test needs no R class, and the assertion
        // below names any view the layout lacks.
        View v = root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
        assertNotNull(name, v);
        return v;
    }

    @Test
    public void floatViewInflatesWithMenu() {
        SDKUtils.init(app);
        final List<Integer> codes = new ArrayList<>();
        NewFlowView flowView = new NewFlowView(app);
        flowView.setParams(new WindowManager.LayoutParams());
        // Each menu click hands its code to the listener; collecting the codes in one list lets a
        // single assertion check both their values and their order.
        flowView.setListener(codes::add);

        assertEquals("the inflated layout is the view's only child", 1, flowView.getChildCount());
        View root = ((ViewGroup) flowView).getChildAt(0);
        View menu = find(root, "ll_menu");
        find(root, "channel_flow_img_logo_view");
        assertEquals(View.GONE, menu.getVisibility());

        root.performClick();
        assertEquals("a tap on the logo opens the menu", View.VISIBLE, menu.getVisibility());

        find(root, "tv_pcenter").performClick();
        // Choosing an item closes the menu. The later clicks still reach their listeners, since
        // performClick runs the click listener whatever the view's visibility.
        assertEquals(View.GONE, menu.getVisibility());
        find(root, "tv_shequ").performClick();
        find(root, "tv_kefu").performClick();
        find(root, "tv_hideview").performClick();
        find(root, "tv_identify").performClick();
        assertEquals(List.of(0, 1, 2, 3, 4), codes);
    }
}
