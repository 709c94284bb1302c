/*
 * Checks the kitchen page opened from a home card. `open` starts the page with the extras a card
 * sends and waits for its HTML; `book` taps the booking button after the double-tap guard and
 * returns the next activity it started. The tests cover the title, the share dialog and the
 * booking button's state. They also cover where booking leads in three cases: logged out, logged
 * in, and logged in with a stored code that has since been replaced.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3: a kitchen's page, opened from a home card. */
@RunWith(RobolectricTestRunner.class)
public class PerAvgIntroTest {

    @Before
    public void setUp() {
        // Clears the shared backend and login state, so each test starts logged out and with fresh
        // call counts.
        TestSupport.reset();
    }

    /** Opens the page with the extras a home card (ViewPagerAdapter) sends and waits for its HTML. */
    private static PerAvgIntro open(String kitchenId, String status, String chefName, String chefImgId, String skill) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerAvgIntro.class)
                .putExtra("kitchenId", kitchenId).putExtra("status", status).putExtra("location", "30.2786,120.1402")
                .putExtra("address", "杭州市西湖区文三路88号").putExtra("chefName", chefName)
                .putExtra("chefImgId", chefImgId).putExtra("skill", skill);
        // `setup()` runs the page through create, start and resume, so every view and listener the
        // test reads already exists.
        PerAvgIntro activity = Robolectric.buildActivity(PerAvgIntro.class, intent).setup().get();
        // The page's HTML and data arrive asynchronously, so the returned activity is only read
        // after pending work has run.
        TestSupport.settle();
        return activity;
    }

    /** Taps "book" (the page's own double-tap guard wants 500 ms between taps) and lets the replies arrive. */
    private static Intent book(PerAvgIntro activity) throws InterruptedException {
        // Sleeping 600 ms keeps each call clear of the 500 ms guard, including the second booking
        // in the same test, which follows the first one closely.
        Thread.sleep(600);
        activity.findViewById(R.id.btn_per_avg_intro_order).performClick();
        TestSupport.settle();
        // Returns null if the tap started nothing, so callers that read its component would fail
        // with a NullPointerException rather than a clear assertion.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageSharesAndBooksThroughLogin() throws InterruptedException {
        PerAvgIntro activity = open("101", "1", "王秀英", "c101", "杭帮菜");
        // The toolbar shows the chef's name from the extras, not the kitchen name that the HTML
        // and share title use.
        assertEquals("王秀英", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        String html = shadowOf((WebView) activity.findViewById(R.id.wv_per_avg_intro)).getLastLoadDataWithBaseURL().data;
        // The HTML is passed as the assertion message, so a failure prints the whole loaded page.
        assertTrue(html, html.startsWith("<h2>王阿姨的家</h2>") && html.contains("东坡肉"));
        Button order = (Button) activity.findViewById(R.id.btn_per_avg_intro_order);
        assertTrue(order.isEnabled());
        // Status "1" leaves the button enabled with its booking label; compare status "3" in the
        // next test.
        assertEquals("立即预定", order.getText().toString());

        // The toolbar's right view opens the share dialog, whose message must end with the kitchen
        // link for this kitchen id.
        activity.findViewById(R.id.tv_toolbar_right).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("王阿姨的家", shadowOf(share).getTitle().toString());
        assertTrue(shadowOf(share).getMessage().toString().endsWith("kitchen.html?id=101"));

        Intent login = book(activity);
        // Logged out, booking goes to login marked with "OrderPage" as the page to return to.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("OrderPage", login.getStringExtra("fromPage"));

        TestSupport.login("13800000003");
        // Recording the login count after `TestSupport.login` isolates the calls made by the
        // booking tap itself.
        int logins = TestSupport.backend().calls("/public/login.shtml");
        Intent orderPage = book(activity);
        // Exactly one more login call shows that a logged-in booking first logs in again with the
        // stored code, then opens the order screen.
        assertEquals(logins + 1, TestSupport.backend().calls("/public/login.shtml"));
        assertEquals(OrderActivity.class.getName(), orderPage.getComponent().getClassName());
        // Each card extra the page received is handed on unchanged to the order screen.
        assertEquals("101", orderPage.getStringExtra("kitchenId"));
        assertEquals("c101", orderPage.getStringExtra("chefImgId"));
        assertEquals("王秀英", orderPage.getStringExtra("chefName"));
        assertEquals("杭帮菜", orderPage.getStringExtra("skill"));
        assertEquals("杭州市西湖区文三路88号", orderPage.getStringExtra("address"));
    }

    @Test
    public void aKitchenWithoutOpenSupplyCannotBeBooked() {
        PerAvgIntro activity = open("103", "3", "陈阿婆", "c103", "江南小炒");
        Button order = (Button) activity.findViewById(R.id.btn_per_avg_intro_order);
        // Status "3" disables the button and swaps its label, so no tap can reach the login or
        // order path.
        assertFalse(order.isEnabled());
        assertEquals("预定已满", order.getText().toString());
    }

    @Test
    public void aStoredCodeNoLongerValidSendsBookingToLogin() throws InterruptedException {
        PerAvgIntro activity = open("102", "1", "李建国", "c102", "川菜");
        TestSupport.login("13800000004");
        // The backend issues a new code for the same phone after login, so the code the app stored
        // no longer matches. The booking's re-login then fails and sends the user to the login
        // screen.
        TestSupport.backend().sendCode("13800000004");
        Intent login = book(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("OrderPage", login.getStringExtra("fromPage"));
    }
}
