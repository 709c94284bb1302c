/*
 * Posts the same user/ request twice through API.post, first on the logged-out state reset()
 * leaves and then after TestSupport.login. Each reply is captured in a two-slot array that waitFor
 * polls while idling the main looper.
 */
package com.welnotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnotix.TestSupport;
import com.welnotix.utils.JsonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** API.post sends the stored session: user/ paths answer 403 without one and the account with it. */
@RunWith(RobolectricTestRunner.class)
public class APITest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** {success body, failure body} of one API.post. */
    private static String[] post(String url) {
        // Slot 0 takes the success body and slot 1 the failure body. String.valueOf turns a null
        // failure body into "null", so waitFor still sees that a reply came.
        final String[] reply = new String[2];
        API.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                reply[0] = content;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                reply[1] = String.valueOf(content);
            }
        });
        // The handler runs only when the paused main looper is idled, which waitFor does; without
        // it, the reply would never be handled.
        TestSupport.waitFor("reply from " + url, () -> reply[0] != null || reply[1] != null);
        return reply;
    }

    @Test
    public void userPathsNeedTheStoredSession() {
        String url = "https://api.service.example/user/getAccountInfo.shtml";
        String[] refused = post(url);
        assertNull(refused[0]);
        assertTrue(refused[1], refused[1].contains("HTTP Status 403"));

        // reset() removed the Authorization header and cleared the preferences, so this login is
        // what gives the second post a session.
        TestSupport.login("13800000001");
        String[] answered = post(url);
        assertNull(answered[1]);
        assertEquals(0, JsonTools.jsonToUserInfoPo(answered[0]).getState());
    }
}
