/*
 * Covers the order screens against the test backend; each test first places real orders through
 * the insert endpoint. The list screen splits unfinished and finished orders into two fragments,
 * and tapping a row opens its detail with the order's id and state. The detail screen's state
 * label, pay button and toolbar action change with the state: an unpaid order pays or cancels, a
 * paid one adds guests, and closed ones hide the pay row. Payment results come from PayTask's
 * static test switch, which is cleared after each test. The paid summary shows the order and
 * returns to the main screen.
 */
package com.welnotix.ui.activity;

import static com.welnotix.TestSupport.backend;
import static com.welnotix.TestSupport.settle;
import static com.welnotix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.app.API;
import com.welnotix.app.Constant;
import com.welnotix.backend.Backend;
import com.welnotix.ui.fragment.NotOverOrderFragment;
import com.welnotix.ui.fragment.OverOrderFragment;
import com.welnotix.utils.JsonTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** J7 my orders, J8 an order's detail and what it offers by state, J11 the paid summary. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String PHONE = "13800000007";

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.login(PHONE);
    }

    @After
    public void tearDown() {
        // The paid switch is static, so it is cleared after every test to keep one test's
        // successful payment from leaking into the next.
        PayTask.setPaidForTest(false);
    }

    /** An unpaid order of kitchen 101, tier 1011 (88/person), lunch in 3 days, 4 guests, made through insertOrder. */
    static String order() {
        RequestParams p = new RequestParams();
        p.put("kitchenid", "101");
        p.put("meal", "1");
        p.put("content", "1011");
        p.put("guestnum", "4");
        // The meal date is always three days after today, so the order is in the future whenever
        // the test runs.
        p.put("repasttime", LocalDate.now().plusDays(3).toString());
        p.put("arrivaltime", "11:30");
        p.put("message", "不吃辣");
        // A one-slot array lets the callback hand the id back; a null slot means no reply yet,
        // which waitFor polls on.
        final String[] id = new String[1];
        API.post(Constant.INSERT_ORDER, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                // The insert reply carries the new order's id in its message field.
                id[0] = JsonTools.jsonToBaseDate(s).getMessage();
            }
        });
        waitFor("insertOrder", () -> id[0] != null);
        return id[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out at a fixed 480 by 1600 so its rows are attached, then returns child i. A
     * child index matches the adapter position only while the list sits scrolled to the top.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.getChildAt(i);
    }

    private static RecyclerView orderList(Activity a) {
        ViewGroup list = (ViewGroup) a.findViewById(R.id.pull_load_more_rv_me_order);
        // Scans the pull-to-load layout's children for the first RecyclerView, since its index
        // within that layout is not fixed.
        for (int i = 0; ; i++) if (list.getChildAt(i) instanceof RecyclerView) return (RecyclerView) list.getChildAt(i);
    }

    /**
     * Opens the detail screen with the same state and orderId extras the list passes, then settles
     * so the detail fetch has been answered.
     */
    private MeOrderDetail detail(String id, String state) {
        Intent intent = new Intent().putExtra("state", state).putExtra("orderId", id);
        MeOrderDetail a = Robolectric.buildActivity(MeOrderDetail.class, intent).setup().get();
        settle();
        return a;
    }

    @Test
    public void myOrdersListsUnfinishedAndFinishedAndOpensOne() {
        // Two orders are placed and the second is moved to state "5", so each tab should hold
        // exactly one order.
        String unpaid = order(), done = order();
        backend().setOrderState(done, "5");
        MeOrderActivity a = Robolectric.buildActivity(MeOrderActivity.class).setup().get();
        // Waiting on the adapter count rather than only settling makes sure the unfinished
        // fragment's reply has been drawn.
        waitFor("unfinished orders", () -> orderList(a).getAdapter().getItemCount() == 1);
        View first = row(orderList(a), 0);
        assertEquals("未支付", ((TextView) first.findViewById(R.id.tv_me_order_item_state)).getText().toString());
        assertEquals("王秀英", ((TextView) first.findViewById(R.id.tv_me_order_item_chef_name)).getText().toString());
        first.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MeOrderDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(unpaid, open.getStringExtra("orderId"));
        // The unpaid order travels with state "0", the same value the payment test passes to
        // detail().
        assertEquals("0", open.getStringExtra("state"));

        a.findViewById(R.id.tv_me_order_over).performClick();
        // Switching tabs replaces the fragment, so the wait checks both that the finished fragment
        // is in place and that its single order is listed.
        waitFor("the finished order", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_me_order) instanceof OverOrderFragment
                && orderList(a).getAdapter().getItemCount() == 1);
        assertEquals("已确认", ((TextView) row(orderList(a), 0).findViewById(R.id.tv_me_order_item_state)).getText().toString());
    }

    @Test
    public void leavingUnfinishedOrdersBeforeTheListArrivesIsQuiet() {
        MeOrderActivity a = Robolectric.buildActivity(MeOrderActivity.class).setup().get();
        settle();
        a.findViewById(R.id.tv_me_order_not_over).performClick();
        a.getSupportFragmentManager().executePendingTransactions(); // asks again, no orders yet: the reply would draw the empty state
        a.findViewById(R.id.tv_me_order_over).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        settle();
        // Each visit to the unfinished tab issues its own request, so two visits make two calls.
        // The reply that lands after leaving must not disturb the finished tab now shown.
        assertEquals(2, backend().calls("/order/notOverOrder.shtml"));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_me_order) instanceof OverOrderFragment);
        // and back again before the finished list (none) arrives
        a.findViewById(R.id.tv_me_order_over).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        a.findViewById(R.id.tv_me_order_not_over).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The same holds the other way round: two visits to the finished tab make two calls, and
        // the unfinished fragment stays in place.
        assertEquals(2, backend().calls("/order/isOverOrder.shtml"));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_me_order) instanceof NotOverOrderFragment);
    }

    @Test
    public void unpaidOrderShowsItselfPaysUnpaidThenPaidAndCancels() {
        String id = order();
        MeOrderDetail a = detail(id, "0");
        // The detail comes from the backend: 4 guests at 88 per person give the real price 4 × 88
        // = 352.00.
        assertTrue(text(a, R.id.tv_order_detail_order_id).contains(id));
        assertEquals("王秀英", text(a, R.id.tv_order_detail_chef_name));
        assertEquals("x4", text(a, R.id.tv_order_detail_guest_num));
        assertEquals("352.00元", text(a, R.id.tv_order_detail_real_price));
        assertEquals("不吃辣", text(a, R.id.tv_order_detail_need));
        assertEquals("确认支付", text(a, R.id.btn_order_detail_pay_state));

        // With the paid switch off, payment reports failure and the stored order stays in state
        // "0".
        a.findViewById(R.id.btn_order_detail_pay_state).performClick();
        waitFor("unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", backend().order(id).state);
        PayTask.setPaidForTest(true);
        a.findViewById(R.id.btn_order_detail_pay_state).performClick();
        // A successful payment finishes the detail and starts the paid summary for the same order
        // id.
        waitFor("PayOkActivity", () -> a.isFinishing());
        Intent ok = shadowOf(a).getNextStartedActivity();
        assertEquals(PayOkActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals(id, ok.getStringExtra("orderId"));

        // A fresh unpaid detail offers cancelling through the toolbar action. Cancelling moves the
        // stored order to state "6" and hides the pay row.
        MeOrderDetail again = detail(id, "0");
        again.findViewById(R.id.tv_toolbar_right).performClick();
        settle();
        assertEquals("订单已取消！", ShadowToast.getTextOfLatestToast());
        assertEquals("6", backend().order(id).state);
        assertEquals(View.GONE, again.findViewById(R.id.rl_order_detail_pay_state).getVisibility());
    }

    @Test
    public void paidOrderAddsGuestsAndPaysTheAddition() {
        String id = order();
        backend().setOrderPaid(id);
        MeOrderDetail a = detail(id, "1");
        assertEquals("追加订单", text(a, R.id.btn_order_detail_pay_state));
        a.findViewById(R.id.rl_order_detail_address).performClick();
        // The address row passes the kitchen's coordinates to the next screen as a "location"
        // extra.
        assertEquals("30.2786,120.1402", shadowOf(a).getNextStartedActivity().getStringExtra("location"));
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_order_detail_pay_state).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        // The add screen receives how many guests may still be added and the 88 per-person price
        // of tier 1011.
        assertEquals(6, add.getIntExtra("canAddNum", 0));
        assertEquals(88f, add.getFloatExtra("price", 0), 0);

        AddOrderActivity more = Robolectric.buildActivity(AddOrderActivity.class, add).setup().get();
        for (int i = 0; i < 2; i++) {
            more.findViewById(R.id.btn_add_order_plus).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the binder's click listener lets one click through per looper turn
        }
        ((TextView) more.findViewById(R.id.et_add_order_drinks_price)).setText("20");
        // Two extra guests at 88 each plus 20 for drinks: 2 × 88 + 20 = 196.00.
        assertEquals("196.00", text(more, R.id.tv_add_order_total_price));
        more.findViewById(R.id.btn_add_order_add).performClick();
        // Even though payment fails, the addition is already stored in the backend with its guest
        // count and total.
        waitFor("unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Backend.AddOrder added = backend().order(id).adds.get(0);
        assertEquals(2, added.addguestnum);
        assertEquals("196.00", added.totalPrice);
    }

    @Test
    public void detailOffersWhatTheOrderStateAllows() {
        String id = order();
        // State "3" is set in the backend and also passed as the extra, so the fetched and passed
        // states agree.
        backend().setOrderState(id, "3");
        MeOrderDetail a = detail(id, "3");
        assertEquals("待确认", text(a, R.id.tv_order_detail_state));
        assertEquals("联系私厨", text(a, R.id.tv_toolbar_right));
        // In this state the pay button confirms the order, moving it to state "5" and hiding the
        // pay row.
        a.findViewById(R.id.btn_order_detail_pay_state).performClick();
        settle();
        assertEquals("5", backend().order(id).state);
        assertEquals(View.GONE, a.findViewById(R.id.rl_order_detail_pay_state).getVisibility());

        // Each row gives a state, its expected label, and either "gone" for a hidden toolbar
        // action or the text that action should show.
        String[][] closed = {{"4", "已关闭", "gone"}, {"5", "已确认", "联系私厨"}, {"6", "已取消", "gone"}};
        for (String[] c : closed) {
            MeOrderDetail d = detail(id, c[0]);
            assertEquals(c[1], text(d, R.id.tv_order_detail_state));
            assertEquals(View.GONE, d.findViewById(R.id.rl_order_detail_pay_state).getVisibility());
            View right = d.findViewById(R.id.tv_toolbar_right);
            // A single comparison covers both cases: a hidden action yields "gone", and a shown
            // one yields its text.
            assertEquals(c[2], right.getVisibility() == View.GONE ? "gone" : text(d, R.id.tv_toolbar_right));
        }
    }

    @Test
    public void paidSummaryShowsTheOrderAndGoesHome() {
        String id = order();
        backend().setOrderPaid(id);
        // The summary receives only the order id and fetches everything else itself.
        PayOkActivity a = Robolectric.buildActivity(PayOkActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        settle();
        assertEquals("订单支付成功", text(a, R.id.tv_toolbar_title));
        assertTrue(text(a, R.id.tv_order_detail_order_id).contains(id));
        assertEquals("88元/人", text(a, R.id.tv_order_detail_price));
        // The per-person title and the 352.00 total, 4 guests at 88, both come from the summary's
        // own fetch.
        assertEquals("352.00元", text(a, R.id.tv_order_detail_real_price));
        a.findViewById(R.id.rl_order_detail_address).performClick();
        assertEquals(MarkerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_order_detail_pay_state).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The toolbar back arrow acts like the home button: it starts the main screen and finishes
        // the summary.
        PayOkActivity closing = Robolectric.buildActivity(PayOkActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        closing.findViewById(R.id.iv_toolbar_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(closing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(closing.isFinishing());
    }

    /** An added order whose reply lacks a usable per-person price is still listed, on the detail and on the paid summary. */
    @Test
    public void addedOrderWithoutAUnitPriceStillShows() {
        String id = order();
        backend().setOrderPaid(id);
        // The stubbed reply gives the added order an empty perCapitaPrice but keeps its guest
        // count and totals, which is exactly the case the screens must still render.
        backend().answer("/order/getOrderDetail.shtml", 200, "{\"rspCode\":\"200\",\"orderAddList\":[{\"id\":99,\"orderid\":\"" + id
                + "\",\"createtime\":" + System.currentTimeMillis() + ",\"addguestnum\":2,\"perCapitaPrice\":\"\",\"drinkprice\":\"20.00\","
                + "\"otherprice\":\"0.00\",\"content\":\"\",\"totalPrice\":\"196.00\"}],\"orderDetail\":{\"orderid\":\"" + id
                + "\",\"addtime\":\"2026-12-13 10:00:00\",\"repasttime\":\"" + LocalDate.now().plusDays(3) + "\",\"meal\":\"1\","
                + "\"arrivaltime\":\"11:30\",\"chefname\":\"王秀英\",\"perCapitaTitle\":\"88元/人\",\"perCapitaPrice\":\"88\",\"guestnum\":4,"
                + "\"minnum\":2,\"maxnum\":10,\"state\":1,\"originalprice\":\"352.00\",\"discountAmount\":\"0.00\",\"price\":\"352.00\","
                + "\"orderCountPrice\":\"548.00\"}}");
        // Both screens are built before a single settle, so each one is answered by the same
        // stubbed reply.
        Activity[] screens = {detail(id, "1"), Robolectric.buildActivity(PayOkActivity.class, new Intent().putExtra("orderId", id)).setup().get()};
        settle();
        for (Activity a : screens) {
            assertEquals("x4", text(a, R.id.tv_order_detail_guest_num));
            ViewGroup added = (ViewGroup) a.findViewById(R.id.ll_order_detail_add_content);
            assertEquals(1, added.getChildCount());
            assertEquals("2 人", ((TextView) added.findViewById(R.id.tv_me_order_detail_add_guest_num)).getText().toString());
            assertEquals("196.00 元", ((TextView) added.findViewById(R.id.tv_me_order_detail_add_total_price)).getText().toString());
            // The grand total 548.00 is the 352.00 base plus the 196.00 addition, taken from
            // orderCountPrice.
            assertEquals("548.00 元", ((TextView) added.findViewById(R.id.tv_me_order_detail_add_all_price)).getText().toString());
        }
    }
}
