/*
 * Checks JsonHolderUtils.parseUser on two inputs: the JSON the login page hands over, and the user
 * string that parseChannelLoginBean builds from a WeChat login reply. Each field is read back
 * through ChannelUser's getters.
 */
package com.talletra.sdk.user.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talletra.sdk.user.bean.ChannelUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logged-in user as the login page (loginSuccess) and the WeChat login reply hand it over. */
@RunWith(RobolectricTestRunner.class)
public class JsonHolderUtilsTest {

    @Test
    public void pageUserJsonBecomesChannelUser() {
        ChannelUser user = JsonHolderUtils.parseUser("{\"isTourists\":true,\"method\":\"phone\",\"mobile\":\"138****0000\","
                + "\"sessionId\":\"s-42\",\"uid\":42,\"userName\":\"player42\",\"openRealName\":\"1\"}");

        assertTrue(user.isIsTourists());
        assertEquals("phone", user.getMethod());
        assertEquals("138****0000", user.getMobile());
        assertEquals("s-42", user.getSessionId());
        assertEquals(42, user.getUid());
        assertEquals("player42", user.getUserName());
        assertEquals("1", user.getOpenRealName());
        assertNull("an empty page answer gives no user", JsonHolderUtils.parseUser("{}"));
    }

    @Test
    public void wechatLoginReplyBecomesChannelUser() {
        // parseChannelLoginBean returns a string rather than a bean, so its result goes through
        // parseUser. This ties the two methods to the same field names: uname "wx_7" comes back as
        // userName and id 7 as uid.
        String verified = JsonHolderUtils.parseChannelLoginBean("{\"code\":0,\"data\":{\"uname\":\"wx_7\",\"id\":7,"
                + "\"mobile\":\"\",\"sessionId\":\"s-7\",\"isRealName\":\"1\"}}");
        ChannelUser user = JsonHolderUtils.parseUser(verified);

        assertEquals("wx_7", user.getUserName());
        assertEquals(7, user.getUid());
        assertEquals("s-7", user.getSessionId());
        assertTrue("the reply marks the WeChat account a tourist", user.isIsTourists());
        assertEquals("verified on the server: no real-name page", "0", user.getOpenRealName());

        // The reply has no isRealName, and openRealName comes out "1"; in the first reply,
        // isRealName "1" gave "0". The flag is thus inverted, and a missing value counts as not
        // verified.
        String unverified = JsonHolderUtils.parseChannelLoginBean("{\"code\":0,\"data\":{\"uname\":\"wx_8\",\"id\":8}}");
        assertEquals("1", JsonHolderUtils.parseUser(unverified).getOpenRealName());
    }
}
