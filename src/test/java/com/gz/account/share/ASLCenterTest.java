/*
 * Exercises ASLCenter's saved-account store end to end under Robolectric. Account entries and
 * number-login entries are kept in two separate lists, returned as JSON text, each with a
 * last-saved entry and delete by account.
 */
package com.gz.account.share;

import static org.junit.Assert.assertEquals;

import com.gz.account.share.bean.UserBean;
import com.gz.account.share.bean.UserNumberBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved-account store behind the login page's account calls (save, list, last, delete). */
@RunWith(RobolectricTestRunner.class)
public class ASLCenterTest {

    /**
     * Builds a phone account whose session id is "s" plus the id; for example, id 2 gives "s2".
     */
    private static UserBean user(String account, String password, int id) {
        UserBean bean = new UserBean();
        bean.setUsername(account);
        bean.setPassword(password);
        bean.setType("phone");
        bean.setSessionId("s" + id);
        bean.setId(id);
        return bean;
    }

    @Test
    public void savedAccountsAreListedLastFirstSavedAndDeleted() throws Exception {
        ASLCenter center = ASLCenter.getInstance();
        center.initASSDK(RuntimeEnvironment.getApplication(), true);
        // The page treats a list of length 2 ("[]") as "no saved account".
        assertEquals("[]", center.getUserBeanCache());
        // An empty store yields a last user with an empty name, not null.
        assertEquals("", center.getLastUserBean().getUsername());

        center.saveUserBean(user("alice", "pw1", 1));
        center.saveUserBean(user("bob", "pw2", 2));
        // Re-saving alice with a new password replaces her entry and makes it the last saved.
        center.saveUserBean(user("alice", "pw3", 1));

        JSONArray list = new JSONArray(center.getUserBeanCache());
        assertEquals("saving an account again replaces it", 2, list.length());
        // bob is now first, so the replaced entry moved behind him; the JSON key for the name is
        // account.
        JSONObject first = list.getJSONObject(0);
        assertEquals("bob", first.getString("account"));
        assertEquals("pw2", first.getString("password"));
        assertEquals("phone", first.getString("type"));
        assertEquals("s2", first.getString("sessionId"));
        assertEquals(2, first.getInt("id"));
        UserBean last = center.getLastUserBean();
        assertEquals("alice", last.getUsername());
        assertEquals("pw3", last.getPassword());

        center.deleteUserBeanByAccount("alice");
        // Deleting the last-saved entry makes the remaining one the last.
        assertEquals("bob", center.getLastUserBean().getUsername());
        center.deleteUserBeanByAccount("bob");
        assertEquals("[]", center.getUserBeanCache());

        UserNumberBean number = new UserNumberBean();
        number.setUsername("100001");
        number.setPassword("npw");
        center.saveUserNumberBean(number);
        // Number accounts live in a separate list, so saving one leaves the account list empty.
        assertEquals("[]", center.getUserBeanCache());
        assertEquals("100001", new JSONArray(center.getUserNumberBeanCache()).getJSONObject(0).getString("account"));
        assertEquals("npw", center.getLastUserNumberBean().getPassword());
        center.deleteUserNumberBeanByAccount("100001");
        assertEquals("[]", center.getUserNumberBeanCache());
    }
}
