/*
 * Drives booking through Robolectric. OrderActivity is built with the kitchen page's extras, and
 * its time popup is worked through the latest PopupWindow's views. The Intent it starts for
 * PayActivity is then checked extra by extra, and PayActivity is run with a coupon picked in
 * ChoosePrivilege. Each test begins from reset() and a login of one phone. Any backend().answer
 * override must come before building the activity that fetches that path.
 */
package com.welnotix.ui.activity;

import static com.welnotix.TestSupport.backend;
import static com.welnotix.TestSupport.settle;
import static com.welnotix.TestSupport.waitFor;
import static com.welnotix.ui.activity.OrdersTest.row;
import static com.welnotix.ui.activity.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** J9 booking a meal in OrderActivity and its time popup, J10 paying it in PayActivity with a coupon. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * One phone number serves every test; the reset() before each login gives it fresh server
     * data, so coupons redeemed in one test do not carry over.
     */
    private static final String PHONE = "13800000009";

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.login(PHONE);
    }

    /** OrderActivity as the kitchen page starts it. */
    private static OrderActivity book(String kitchenId) {
        // The extras are the same on every call except the kitchen id; the chef image id is "c"
        // followed by that id.
        Intent intent = new Intent().putExtra("kitchenId", kitchenId).putExtra("chefImgId", "c" + kitchenId)
                .putExtra("chefName", "王秀英").putExtra("skill", "杭帮菜").putExtra("address", "杭州市西湖区文三路88号");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // settle() waits for the supply list the activity requests on start, so the popup and tier
        // buttons reflect the backend's answer.
        settle();
        return a;
    }

    private static View popup(int id) {
        // Only the most recent PopupWindow is searched, so this relies on the time popup being the
        // last one shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(id);
    }

    private static View day(int i) {
        GridView days = (GridView) popup(R.id.calender_day_repast_time);
        // A fresh cell is built from the adapter rather than looked up among laid-out children, so
        // i is the adapter position whether or not the grid has been drawn.
        return days.getAdapter().getView(i, null, days);
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the binder's click listener lets one click through per looper turn
    }

    private static void click(Activity a, int id, int times) {
        // Each click goes through tap, so every press gets its own looper turn and none is
        // swallowed.
        for (int i = 0; i < times; i++) tap(a.findViewById(id));
    }

    /**
     * In these tier objects, minnum and maxnum bound the guest count, and id is what OrderActivity
     * passes on as "content".
     */
    static final String T88 = "{\"id\":\"1011\",\"title\":\"88元/人\",\"price\":\"88\",\"minnum\":\"2\",\"maxnum\":\"10\"}";
    static final String T128 = "{\"id\":\"1012\",\"title\":\"128元/人\",\"price\":\"128\",\"minnum\":\"4\",\"maxnum\":\"12\"}";

    /** Kitchen 101's supply days from 3 days on, one a day, both meals offered, each with the tiers given. */
    static void supplyDays(String... tiers) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < tiers.length; i++) {
            // Day i is today plus 3 + i. An empty tier string gives that day an empty
            // perCapitaList.
            list.append(i > 0 ? "," : "").append("{\"supplydate\":\"").append(LocalDate.now().plusDays(3 + i))
                    .append("\",\"title\":\"空\",\"state\":\"1\",\"mealList\":[{\"id\":\"1\",\"title\":\"午餐\",\"time\":\"11:00-13:30\",")
                    .append("\"introduction\":\"四菜一汤\"},{\"id\":\"2\",\"title\":\"晚餐\",\"time\":\"17:00-20:00\",\"introduction\":\"六菜一汤\"}],")
                    .append("\"perCapitaList\":[").append(tiers[i]).append("]}");
        }
        // This overrides the backend's answer for the path, so it must run before book() fetches
        // it.
        backend().answer("/public/getPerCapitaSupplyListByKitchenid.shtml", 200, "{\"list\":[" + list + "]}");
    }

    @Test
    public void bookingPicksDayMealTimeTierAndGuestsForPayment() {
        OrderActivity a = book("101");
        assertEquals("王秀英", text(a, R.id.tv_order_chef_name));
        assertFalse(a.findViewById(R.id.btn_order_sure_order).isEnabled());
        click(a, R.id.rl_order_choose_repast_time, 1);
        // Grid index 3 is the date asserted below, three days from today.
        tap(day(3));
        tap(popup(R.id.btn_repast_time_dinner));
        tap(popup(R.id.btn_repast_time_add));
        tap(popup(R.id.btn_repast_time_sure));
        LocalDate date = LocalDate.now().plusDays(3);
        // %02d pads the month and day to two digits, matching the MM.dd form.
        assertEquals(String.format("%02d.%02d 晚餐 17:30", date.getMonthValue(), date.getDayOfMonth()), text(a, R.id.tv_order_repast_time));
        assertTrue(a.findViewById(R.id.btn_order_sure_order).isEnabled());

        click(a, R.id.btn_order_meal2, 1); // 128元/人 for 4 to 12
        // The tier starts at its minimum of 4 guests; two presses give 6, and 6 × 128 = 768.00.
        click(a, R.id.btn_order_add, 2);
        assertEquals("6", text(a, R.id.tv_order_guest_num));
        assertEquals("768.00", text(a, R.id.tv_order_total_price));
        ((TextView) a.findViewById(R.id.et_order_note)).setText("不吃辣");
        click(a, R.id.btn_order_sure_order, 1);

        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("101", pay.getStringExtra("kitchenId"));
        assertEquals("1012", pay.getStringExtra("content"));
        assertEquals("2", pay.getStringExtra("meal"));
        assertEquals(date.toString(), pay.getStringExtra("repastTime"));
        assertEquals("17:30", pay.getStringExtra("reachTime"));
        assertEquals("6", pay.getStringExtra("guestNum"));
        assertEquals("768.00", pay.getStringExtra("totalPrice"));
        assertEquals("128元/人", pay.getStringExtra("mealPrice"));
        assertEquals("不吃辣", pay.getStringExtra("message"));
        assertEquals(12, pay.getIntExtra("maxGuestNum", 0));
        assertEquals(128f, pay.getFloatExtra("price", 0), 0);
    }

    @Test
    public void fullAndClosedDaysCannotBeChosen() {
        click(book("101"), R.id.rl_order_choose_repast_time, 1); // day 2 is full, day 6 a rest day
        // Cells for full and rest days are disabled; index 0 and index 3 stay selectable in the
        // default data.
        assertFalse(day(2).isEnabled());
        assertFalse(day(6).isEnabled());
        assertTrue(day(0).isEnabled());
        assertTrue(day(3).isEnabled());
    }

    @Test
    public void guestCountStaysWithinTheTier() {
        OrderActivity a = book("102"); // one tier, 98元/人 for 2 to 8, shown on the second button
        click(a, R.id.btn_order_meal2, 1);
        // Choosing the tier sets the count to its minimum of 2, where reduce is already disabled.
        assertEquals("2", text(a, R.id.tv_order_guest_num));
        assertFalse(a.findViewById(R.id.btn_order_reduce).isEnabled());
        // Seven presses are one more than the six steps from 2 to 8, and the extra press must
        // leave the count at 8: 8 × 98 = 784.00.
        click(a, R.id.btn_order_add, 7);
        assertEquals("8", text(a, R.id.tv_order_guest_num));
        assertEquals("784.00", text(a, R.id.tv_order_total_price));
        assertFalse(a.findViewById(R.id.btn_order_add).isEnabled());
        // Six presses bring the count back to 2, and 2 × 98 = 196.00.
        click(a, R.id.btn_order_reduce, 6);
        assertEquals("2", text(a, R.id.tv_order_guest_num));
        assertEquals("196.00", text(a, R.id.tv_order_total_price));
        assertFalse(a.findViewById(R.id.btn_order_reduce).isEnabled());
    }

    /** A pull to refresh that fails leaves no coupon rows behind the emptied list; scrolling them does not crash. */
    @Test
    public void failedCouponRefreshLeavesNoStaleRows() {
        // Redeeming two codes gives the two rows the first load shows.
        backend().redeem(PHONE, "WELCOME20");
        backend().redeem(PHONE, "ZHE88");
        Intent intent = new Intent().putExtra("type", "0").putExtra("kitchenId", "101").putExtra("content", "1011")
                .putExtra("guestNum", "4").putExtra("meal", "1").putExtra("repastTime", LocalDate.now().plusDays(3).toString());
        ChoosePrivilege coupons = Robolectric.buildActivity(ChoosePrivilege.class, intent).setup().get();
        settle();
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_choose_privilege);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // At 40 px high only one row is attached; the second would be bound only on scrolling,
        // after the data has changed.
        list.layout(0, 0, 480, 40); // room for one row: the second comes in on scrolling
        assertEquals(1, list.getChildCount());

        backend().answer("/user/getValidPrivilegeListForOrder.shtml", 500, "<h1>HTTP Status 500</h1>");
        coupons.onRefresh();
        // This runs looper work posted with up to 3 s of delay before settle() waits for the
        // failing reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        // The two calls are the first load and the refresh, so the refresh did reach the server.
        assertEquals(2, backend().calls("/user/getValidPrivilegeListForOrder.shtml"));
        list.scrollBy(0, 200);
        // The failed refresh leaves the adapter empty, so scrolling must detach the attached row
        // and bind no removed one.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void withoutSupplyDaysTheTimeRowAndTiersDoNothing() {
        OrderActivity soon = book("103"); // opens later: no supply days
        click(soon, R.id.rl_order_choose_repast_time, 1);
        // With no supply days, neither the popup's ibtn_repast_time nor the first tier button may
        // set a time or enable ordering.
        tap(popup(R.id.ibtn_repast_time));
        click(soon, R.id.btn_order_meal1, 1);
        assertEquals("", text(soon, R.id.tv_order_repast_time));
        assertFalse(soon.findViewById(R.id.btn_order_sure_order).isEnabled());

        // A 500 answer for the supply list leaves kitchen 101 without tiers, so choosing one keeps
        // the guest count at 0.
        backend().answer("/public/getPerCapitaSupplyListByKitchenid.shtml", 500, "<h1>HTTP Status 500</h1>");
        OrderActivity failed = book("101");
        click(failed, R.id.rl_order_choose_repast_time, 1);
        click(failed, R.id.btn_order_meal2, 1);
        assertEquals("0", text(failed, R.id.tv_order_guest_num));
    }

    @Test
    public void tierButtonsFollowTheChosenDayAndATierTheDayLacksStopsTheOrder() {
        supplyDays("", T88, T88 + "," + T128); // no tier, one tier, two tiers
        OrderActivity a = book("101");
        click(a, R.id.rl_order_choose_repast_time, 1);
        // Tapping a day updates the tier buttons at once, before sure is pressed; a day with a
        // single tier shows it on the second button.
        tap(day(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_order_meal2).getVisibility());
        assertEquals("88元/人", text(a, R.id.btn_order_meal2));
        tap(day(2));
        tap(popup(R.id.btn_repast_time_sure));
        click(a, R.id.btn_order_meal2, 1); // 128元/人, the second of two
        click(a, R.id.rl_order_choose_repast_time, 1);
        tap(day(1));
        tap(popup(R.id.btn_repast_time_sure));
        // Going back to a day that lacks the chosen tier refuses the order with a toast, and no
        // activity starts.
        click(a, R.id.btn_order_sure_order, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("请选择用餐时段和套餐", ShadowToast.getTextOfLatestToast());

        click(a, R.id.btn_order_meal2, 1);
        click(a, R.id.btn_order_sure_order, 1);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals("1011", pay.getStringExtra("content"));
        // Re-choosing that day's tier lets the order through; 176.00 is its minimum of 2 guests ×
        // 88.
        assertEquals("176.00", pay.getStringExtra("totalPrice"));
    }

    @Test
    public void paymentWithACouponCreatesTheOrderAndSaysItIsUnpaid() {
        String date = LocalDate.now().plusDays(3).toString();
        // These extras match what OrderActivity sends: 4 guests × 88 = 352.00.
        Intent intent = new Intent().putExtra("kitchenId", "101").putExtra("message", "").putExtra("content", "1011")
                .putExtra("guestNum", "4").putExtra("meal", "1").putExtra("repastTime", date).putExtra("totalPrice", "352.00")
                .putExtra("mealPrice", "88元/人").putExtra("reachTime", "11:30").putExtra("maxGuestNum", 10).putExtra("price", 88f);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("352.00元", text(pay, R.id.tv_pay_total_price));

        pay.findViewById(R.id.rl_pay_privilege).performClick();
        // The chooser is built from this very intent, so it gets the same kitchen, tier and guest
        // extras.
        ShadowActivity.IntentForResult choose = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("0", choose.intent.getStringExtra("type"));
        ChoosePrivilege coupons = Robolectric.buildActivity(ChoosePrivilege.class, choose.intent).setup().get();
        settle();
        coupons.etInput.setText("WELCOME20"); // none yet: the code is redeemed here and the list comes back
        coupons.findViewById(R.id.btn_privilege_exchange).performClick();
        settle();
        // Tapping the first row finishes ChoosePrivilege with RESULT_OK. Its result intent is
        // handed to PayActivity by hand through receiveResult.
        row((RecyclerView) coupons.findViewById(R.id.rv_choose_privilege), 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        shadowOf(pay).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("新人立减20元", text(pay, R.id.tv_pay_privilege));

        pay.findViewById(R.id.btn_pay).performClick();
        // The payment reply comes through the main looper, so waitFor idles it until the failure
        // toast shows.
        waitFor("unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Order order = backend().orders(PHONE).get(0);
        // The backend holds the order in state "0" with 4 guests and a discount of 20, and the
        // redeemed coupon's state is now "1".
        assertEquals("0", order.state);
        assertEquals(4, order.guestnum);
        assertEquals(20.0, order.discount, 0);
        assertEquals("1", backend().user(PHONE).coupons.get(0).state);
    }
}
