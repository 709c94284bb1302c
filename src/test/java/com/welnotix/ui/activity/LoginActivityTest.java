/*
 * Robolectric tests of the phone-and-SMS-code login screen. Each test builds LoginActivity through
 * open, types into its phone and code fields and clicks. It then lets TestSupport settle before
 * checking the stored session, AppController.isLogin, toasts and the next started activity. setUp
 * resets TestSupport so codes and call counts from one test do not reach the next.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.app.AppController;
import com.welnotix.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J4: log in with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000004";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * setup drives the activity through create, start and resume, so its views are ready for
     * clicks.
     */
    private static LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void smsCodeLogsInAndANewUserGoesOnToTheProfile() {
        LoginActivity a = open(new Intent().putExtra("fromPage", "MainPage"));
        a.etPhone.setText(PHONE);
        a.tvSendCode.performClick();
        TestSupport.settle();
        // Once a code has been requested, the send button shows a countdown that starts at 30s.
        assertEquals("30s", a.tvSendCode.getText().toString());

        // The code is read back from the test backend, which recorded the one the click asked it
        // to send.
        a.etCode.setText(TestSupport.backend().lastCode(PHONE));
        a.findViewById(R.id.btn_login).performClick();
        TestSupport.settle();

        PreferencesUtil prefs = new PreferencesUtil(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getSession().isEmpty());
        assertTrue(prefs.getLoginMessage().contains(PHONE));
        assertTrue(AppController.isLogin);
        Intent next = shadowOf(a).getNextStartedActivity();
        // A phone with no profile yet continues to UserInfoActivity, and the fromPage extra is
        // passed on unchanged.
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MainPage", next.getStringExtra("fromPage"));
        assertTrue(a.isFinishing());
    }

    /** Opened without extras (as by a 403 reply): a short phone and a wrong code are refused; a good login goes back. */
    @Test
    public void shortPhoneAndWrongCodeAreRefusedAndAGoodLoginGoesBack() {
        // Logging the phone in once directly against the backend and giving it a family name makes
        // it an existing user with a profile, so the later good login does not go on to
        // UserInfoActivity.
        TestSupport.backend().login(PHONE, TestSupport.backend().sendCode(PHONE));
        TestSupport.backend().user(PHONE).profile.put("familyname", "李");
        LoginActivity a = open(new Intent());
        a.etPhone.setText("1380000");
        a.tvSendCode.performClick();
        assertEquals("您的手机号码有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();

        a.etPhone.setText(PHONE);
        String code = TestSupport.backend().sendCode(PHONE);
        // Picks a code that cannot match: if the sent code is 000000 the test types 111111,
        // otherwise it types 000000.
        a.etCode.setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_login).performClick();
        TestSupport.settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The backend codes were made directly rather than over HTTP, so zero requests here shows
        // the short phone never reached the send-code endpoint.
        assertEquals(0, TestSupport.backend().calls("/public/sendMessageVc.shtml"));
        assertEquals("", new PreferencesUtil(RuntimeEnvironment.getApplication()).getSession());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.etCode.setText(code);
        a.findViewById(R.id.btn_login).performClick();
        TestSupport.settle();
        assertTrue(AppController.isLogin);
        // Opened without fromPage, a successful login starts no page and only finishes, returning
        // to whatever screen was below.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
