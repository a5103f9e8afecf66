/*
 * Checks under Robolectric that every int field of the three hand-written R classes equals the id
 * the app's resource table gives for the same type and name.
 */
package com.belreza.h5.game;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The hand-written R classes keep their ids: each shipped resource they name is pinned to it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void handWrittenRMatchesResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Class<?>[] rs = {com.talletra.sdk.common.R.class, com.talletra.sdk.user.R.class, com.talletra.sdk.pay.R.class};
        for (Class<?> r : rs) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    // Non-int fields, such as arrays, are skipped.
                    if (f.getType() != int.class) continue;
                    int shipped = res.getIdentifier(f.getName(), type.getSimpleName(), pkg);
                    // getIdentifier gives 0 for a name the app does not ship, so such fields are
                    // not checked.
                    if (shipped != 0) {
                        // The failure message names the R class, the type and the field.
                        assertEquals(r.getName() + "." + type.getSimpleName() + "." + f.getName(), shipped, f.getInt(null));
                    }
                }
            }
        }
    }
}
