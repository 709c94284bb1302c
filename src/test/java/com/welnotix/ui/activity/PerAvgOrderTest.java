/*
 * Drives the per-person booking flows through their views. These are the two full booking screens,
 * the popup sheet on the kitchen page, and the pay screen they start. Helpers open a screen and
 * wait for its supply-day grid, pick a day by adapter position, and press a row's button. The
 * tests trace totals, guest ranges and tier choice through to the pay intent or the stored order,
 * and check how each screen recovers when a request fails.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welnotix.ui.activity.BookingTest.T128;
import static com.welnotix.ui.activity.BookingTest.T88;
import static com.welnotix.ui.activity.BookingTest.supplyDays;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** J16: the new booking screens (started by their intents), the booking popup and the pay screen they lead to. */
@RunWith(RobolectricTestRunner.class)
public class PerAvgOrderTest {

    /**
     * Application context used to build intents outside the `open` helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Works for any screen class that has a `calender_day` grid; it waits until the grid's adapter
     * has items, because the supply days load asynchronously.
     */
    private static <T extends Activity> T open(Class<T> screen, String kitchenId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("kitchenId", kitchenId).putExtra("location", "30.27,120.15").putExtra("address", "示例路1号");
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.waitFor("supply days", () -> ((AdapterView<?>) activity.findViewById(R.id.calender_day)).getCount() > 0);
        return activity;
    }

    /**
     * Clicks a fresh view from the adapter rather than a laid-out grid child. This relies on the
     * adapter setting a click handler on each item view.
     */
    private static void day(View root, int gridId, int position) {
        AdapterView<?> days = (AdapterView<?>) root.findViewById(gridId);
        days.getAdapter().getView(position, null, days).performClick();
    }

    /**
     * Finds the row by its index in the container and presses its `pay_button`. It then settles,
     * because a tier press can send a price quote.
     */
    private static void row(Activity activity, int listId, int position) {
        ((ViewGroup) activity.findViewById(listId)).getChildAt(position).findViewById(R.id.pay_button).performClick();
        TestSupport.settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void perAvgOrderDayMealTierGuestsThenPayCreatesTheOrder() {
        TestSupport.login("13800000001");
        PerAvgOrder activity = open(PerAvgOrder.class, "101");
        // Day position 1 is tomorrow, as the stored `repasttime` below confirms.
        day(activity.getWindow().getDecorView(), R.id.calender_day, 1);
        row(activity, R.id.lunchLinear_layout, 1);
        row(activity, R.id.price_layout, 1);
        activity.findViewById(R.id.add_layout).performClick();
        TestSupport.settle();
        // Each add press may re-quote, so each press is settled before the next.
        activity.findViewById(R.id.add_layout).performClick();
        TestSupport.settle();
        // The total is the tier price times the guest count stored below: 128 × 5 = 640.00.
        assertEquals("640.00", text(activity.getWindow().getDecorView(), R.id.tv_per_avg_order_total_price));

        activity.findViewById(R.id.btn_per_avg_order_ordered).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerAvgPay.class.getName(), pay.getComponent().getClassName());
        // The started intent is only recorded, not run, so the pay screen is built from it by
        // hand.
        PerAvgPay payScreen = Robolectric.buildActivity(PerAvgPay.class, pay).setup().get();
        assertEquals("128元/人", text(payScreen.getWindow().getDecorView(), R.id.tv_pay_meal_price));
        payScreen.findViewById(R.id.btn_pay).performClick();
        // The order is stored with state "0" even though the pay step then shows the
        // payment-failed toast.
        TestSupport.settle();

        List<Backend.Order> orders = TestSupport.backend().orders("13800000001");
        assertEquals(1, orders.size());
        Backend.Order order = orders.get(0);
        assertEquals("101", order.kitchenid);
        assertEquals("2", order.meal);
        assertEquals("1012", order.content);
        assertEquals(5, order.guestnum);
        assertEquals(LocalDate.now().plusDays(1).toString(), order.repasttime);
        assertEquals("0", order.state);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** A full day ("满") takes no order; logged out, the price quote's 403 opens the login. */
    @Test
    public void proAppointmentFullDayThenQuoteWhenLoggedOutOpensLogin() {
        ProAppointmentActivity activity = open(ProAppointmentActivity.class, "101");
        // Day position 2 is full: its first tier button is disabled, and the order button refuses
        // with a toast alone.
        day(activity.getWindow().getDecorView(), R.id.calender_day, 2);
        View tier = ((ViewGroup) activity.findViewById(R.id.price_layout)).getChildAt(0).findViewById(R.id.pay_button);
        assertFalse(tier.isEnabled());
        activity.findViewById(R.id.btn_per_avg_order_ordered).performClick();
        assertEquals("今天满单了哦，试试别的日期吧！", ShadowToast.getTextOfLatestToast());

        // On day 3 a meal and tier can be picked, and the tier press sends the quote while logged
        // out.
        day(activity.getWindow().getDecorView(), R.id.calender_day, 3);
        row(activity, R.id.lunchLinear_layout, 0);
        row(activity, R.id.price_layout, 0);
        // The login screen is the only activity started, read directly from the quote's refusal.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The popup on the kitchen page; kitchen 102 has one tier, shown on the second button. */
    @Test
    public void orderPopWinOnlyTierDinnerGuestsGoesToPay() {
        PerAvgIntro intro = Robolectric.buildActivity(PerAvgIntro.class,
                new Intent(app, PerAvgIntro.class).putExtra("kitchenId", "102")).setup().get();
        OrderPopWin popWin = new OrderPopWin(intro, "102");
        popWin.showPopWindow();
        final View sheet = popWin.popupWindow.getContentView();
        TestSupport.waitFor("supply days", () -> ((AdapterView<?>) sheet.findViewById(R.id.calender_day_order_new)).getCount() > 0);
        day(sheet, R.id.calender_day_order_new, 1);
        sheet.findViewById(R.id.tv_order_new_dinner).performClick();
        sheet.findViewById(R.id.radio_btn_order_new_meal2).performClick();
        sheet.findViewById(R.id.btn_order_new_guest_add).performClick();
        assertEquals("294.00", text(sheet, R.id.tv_order_new_total_price));

        sheet.findViewById(R.id.btn_order_new_sure_order).performClick();
        Intent pay = shadowOf(intro).getNextStartedActivity();
        assertEquals(PerAvgPay.class.getName(), pay.getComponent().getClassName());
        assertEquals("102", pay.getStringExtra("kitchenid"));
        assertEquals("2", pay.getStringExtra("meal"));
        assertEquals("1021", pay.getStringExtra("content"));
        assertEquals("98元/人", pay.getStringExtra("mealPrice"));
        assertEquals("3", pay.getStringExtra("guestnum"));
        assertEquals(LocalDate.now().plusDays(1).toString(), pay.getStringExtra("repasttime"));
    }

    /** When the supply days cannot be had, either screen closes its progress dialog and says so. */
    @Test
    public void supplyDaysFailingClosesTheProgressAndSaysSo() {
        // Every supply-list request now gets a 500 with an HTML body, for both screens in the
        // loop.
        TestSupport.backend().answer("/public/getPerCapitaSupplyListByKitchenid.shtml", 500, "<h1>HTTP Status 500</h1>");
        for (Class<? extends Activity> screen : Arrays.asList(PerAvgOrder.class, ProAppointmentActivity.class)) {
            // Cleared for each screen so the toast checked is that screen's own, not the previous
            // one's.
            ShadowToast.reset();
            Intent intent = new Intent(app, screen).putExtra("kitchenId", "101").putExtra("location", "30.27,120.15").putExtra("address", "示例路1号");
            Robolectric.buildActivity(screen, intent).setup();
            TestSupport.settle();
            // The latest dialog is the screen's progress dialog, which must be dismissed after the
            // failed load.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals(screen.getSimpleName(), "网络异常", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A quote that fails or is refused hides the spinner and gives the order button back. */
    @Test
    public void proAppointmentQuoteFailingOrRefusedGivesTheOrderButtonBack() {
        TestSupport.login("13800000001");
        ProAppointmentActivity activity = open(ProAppointmentActivity.class, "101");
        day(activity.getWindow().getDecorView(), R.id.calender_day, 1);
        row(activity, R.id.lunchLinear_layout, 0);
        // The spinner and order button are read once and checked after each failure, since both
        // failures must restore them.
        View spinner = activity.findViewById(R.id.iv_per_avg_ordering_img), order = activity.findViewById(R.id.btn_per_avg_order_ordered);

        TestSupport.backend().answer("/user/getRuminateOrderSolution.shtml", 500, "<h1>HTTP Status 500</h1>");
        // Pressing the tier sends the quote, which now fails with a 500.
        row(activity, R.id.price_layout, 0);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("下单", text(activity.getWindow().getDecorView(), R.id.btn_per_avg_order_ordered));
        assertTrue(order.isClickable());

        // A 200 reply with state "0" is a refusal; its message is shown as the toast.
        TestSupport.backend().answer("/user/getRuminateOrderSolution.shtml", 200, "{\"state\":\"0\",\"message\":\"最多10人用餐\"}");
        // Adding a guest sends a new quote, which meets the refusal reply.
        activity.findViewById(R.id.add_layout).performClick();
        TestSupport.settle();
        assertEquals("最多10人用餐", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("下单", text(activity.getWindow().getDecorView(), R.id.btn_per_avg_order_ordered));
        assertTrue(order.isClickable());
    }

    /** Back on a day whose tier was picked before another day's, ordering takes that day's tier price on either screen. */
    @Test
    public void restoredTierOrdersAtItsOwnPrice() {
        TestSupport.login("13800000001");
        for (Class<? extends Activity> screen : Arrays.asList(PerAvgOrder.class, ProAppointmentActivity.class)) {
            Activity activity = open(screen, "101");
            // Day 1 gets tier 0, then day 3 gets tier 1, then day 1 is shown again; the screen
            // must restore day 1's own tier.
            day(activity.getWindow().getDecorView(), R.id.calender_day, 1);
            row(activity, R.id.lunchLinear_layout, 0);
            row(activity, R.id.price_layout, 0);
            day(activity.getWindow().getDecorView(), R.id.calender_day, 3);
            row(activity, R.id.lunchLinear_layout, 0);
            row(activity, R.id.price_layout, 1);
            day(activity.getWindow().getDecorView(), R.id.calender_day, 1);
            activity.findViewById(R.id.add_layout).performClick();
            TestSupport.settle();
            // 176.00 is day 1's tier price of 88 for two guests, not day 3's tier price.
            assertEquals(screen.getSimpleName(), "176.00", text(activity.getWindow().getDecorView(), R.id.tv_per_avg_order_total_price));

            activity.findViewById(R.id.btn_per_avg_order_ordered).performClick();
            Intent pay = shadowOf(activity).getNextStartedActivity();
            // The pay intent carries day 1's tier content and price, so the restored choice, not
            // the last one, is what is ordered.
            assertEquals(screen.getSimpleName(), "1011", pay.getStringExtra("content"));
            assertEquals(screen.getSimpleName(), "88", pay.getStringExtra("price"));
        }
    }

    /** The popup on days with two tiers, none, then one: a tier change frees the guest count, a day without a tier sends none. */
    @Test
    public void orderPopWinTierFollowsTheDayAndItsGuestRange() {
        // The three arguments give the supply days in order: two tiers on position 0, none on
        // position 1, one tier on position 2, as the later day picks show.
        supplyDays(T88 + "," + T128, "", T88);
        PerAvgIntro intro = Robolectric.buildActivity(PerAvgIntro.class,
                new Intent(app, PerAvgIntro.class).putExtra("kitchenId", "101")).setup().get();
        OrderPopWin popWin = new OrderPopWin(intro, "101");
        popWin.showPopWindow();
        final View sheet = popWin.popupWindow.getContentView();
        // The popup loads its days on its own grid, so the wait watches `calender_day_order_new`,
        // not the screen grid.
        TestSupport.waitFor("supply days", () -> ((AdapterView<?>) sheet.findViewById(R.id.calender_day_order_new)).getCount() > 0);
        sheet.findViewById(R.id.radio_btn_order_new_meal1).performClick(); // 88元/人 for 2 to 10
        // Eight adds take the guest count from 2 to 10, the tier's upper bound, where the add
        // button is disabled.
        for (int i = 0; i < 8; i++) sheet.findViewById(R.id.btn_order_new_guest_add).performClick();
        assertFalse(sheet.findViewById(R.id.btn_order_new_guest_add).isEnabled());
        sheet.findViewById(R.id.radio_btn_order_new_meal2).performClick(); // 128元/人 for 4 to 12
        // The count 10 lies within 4 to 12 but is replaced by 4, the new tier's lower bound, and
        // add becomes enabled again.
        assertEquals("4", text(sheet, R.id.tv_order_new_guest_num));
        assertTrue(sheet.findViewById(R.id.btn_order_new_guest_add).isEnabled());
        sheet.findViewById(R.id.btn_order_new_sure_order).performClick();
        assertEquals("1012", shadowOf(intro).getNextStartedActivity().getStringExtra("content"));

        day(sheet, R.id.calender_day_order_new, 1); // no tier that day
        sheet.findViewById(R.id.btn_order_new_sure_order).performClick();
        // With no tier on that day nothing starts; the sheet asks for a meal standard instead.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertEquals("请选择用餐标准！", ShadowToast.getTextOfLatestToast());
        day(sheet, R.id.calender_day_order_new, 2); // one tier, on the second button
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.radio_btn_order_new_meal2).getVisibility());
        // The single tier of position 2 is shown on the second button, with the 88 price, not on
        // the first.
        assertEquals("88元/人", text(sheet, R.id.radio_btn_order_new_meal2));
    }
}
