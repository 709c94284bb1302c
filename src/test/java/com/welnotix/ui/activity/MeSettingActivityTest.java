/*
 * Walks the settings screen for a logged-in user through one sequence: the version label, the
 * contact popup, the update check and logout. The popup's call button starts a dial intent for the
 * number it shows. After logout the main screen starts, settings finishes, and the login flag and
 * stored session are cleared. A direct API call made afterwards must then be refused with 403.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J13: settings show the version, call the service phone, check for updates and log out. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.login("13800000013");
    }

    @Test
    public void versionContactUpdateCheckAndLogOut() {
        MeSettingActivity a = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        TestSupport.settle();
        assertEquals("1.0", a.tvVersionCode.getText().toString());

        a.findViewById(R.id.i_me_setting_contact).performClick();
        // The contact row opens a PopupWindow rather than an activity, so the popup is fetched
        // from the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("400-820-8820", ((TextView) popup.findViewById(R.id.tv_phone)).getText().toString());
        popup.findViewById(R.id.service_call).performClick();
        // An ACTION_CALL intent whose tel: URI holds the same number as the label proves the popup
        // dials what it displays.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-820-8820", call.getDataString());
        popup.findViewById(R.id.service_cancel).performClick();
        // Cancel dismisses the popup, and idling the looper finishes that before the next click.
        shadowOf(Looper.getMainLooper()).idle();

        a.findViewById(R.id.rl_me_setting_update_version).performClick();
        TestSupport.settle();
        assertEquals("\u5f53\u524d\u7248\u672c\u5df2\u662f\u6700\u65b0\uff01", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_me_setting_exit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(AppController.isLogin);
        // After logout the stored session reads back as an empty string.
        assertEquals("", new PreferencesUtil(RuntimeEnvironment.getApplication()).getSession());
        final String[] failure = new String[1];
        // This raw POST shows the server no longer accepts the session. The handler records the
        // failure body, and String.valueOf turns a null body into "null", so the wait below still
        // ends.
        API.post("https://api.service.example/user/getAccountInfo.shtml", new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                failure[0] = String.valueOf(content);
            }
        });
        TestSupport.waitFor("the refused request", () -> failure[0] != null);
        assertTrue(failure[0], failure[0].contains("HTTP Status 403"));
    }
}
