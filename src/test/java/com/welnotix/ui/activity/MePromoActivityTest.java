/*
 * Exercises the coupon screen and its history screen against the test backend. Redeeming a code
 * adds a coupon both to the user's store and to the list. The toolbar's right action opens the
 * history, where spent coupons carry a state mark, and refused codes report their reason in a
 * toast. A server error on either fetch must leave the spinner stopped. A refresh, fired through
 * SwipeRefreshLayout's private listener, checks that rows which showed used or expired coupons are
 * reset to the plain look.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J12: my coupons, redeeming a code, and the history of used and expired coupons. */
@RunWith(RobolectricTestRunner.class)
public class MePromoActivityTest {
    private static final String PHONE = "13800000012";

    @Before
    public void setUp() {
        TestSupport.reset();
        // Every test needs a logged-in user, because the coupon endpoints serve that user's
        // coupons.
        TestSupport.login(PHONE);
    }

    /**
     * Both screens host their RecyclerView as the first child of the privilege_pull layout, so one
     * helper serves MePromoActivity and DiscountHistory alike.
     */
    private static RecyclerView list(BaseActivity a) {
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.privilege_pull)).getChildAt(0);
    }

    @Test
    public void redeemedCodeIsListedAndSpentOnesAreInTheHistory() {
        MePromoActivity a = Robolectric.buildActivity(MePromoActivity.class).setup().get();
        TestSupport.settle();
        // Typing a code and tapping exchange sends the redeem request; the settle after the click
        // waits for the reply and the reload of the list.
        a.etInput.setText("WELCOME20");
        a.findViewById(R.id.btn_privilege_exchange).performClick();
        TestSupport.settle();

        // Both sides are checked: one coupon stored for the user in the backend and one row shown
        // on screen.
        assertEquals(1, TestSupport.backend().user(PHONE).coupons.size());
        RecyclerView list = list(a);
        assertTrue(list.isShown());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("新人立减20元", ((TextView) list.getChildAt(0).findViewById(R.id.tv_discount_item_type)).getText().toString());
        // The price text puts a currency sign and a space before the coupon's value of 20.
        assertEquals("￥ 20", ((TextView) list.getChildAt(0).findViewById(R.id.tv_discount_item_price)).getText().toString());

        // Setting the stored coupon's state to "1" changes what the history fetch returns, so its
        // row there must show the state mark.
        TestSupport.backend().user(PHONE).coupons.get(0).state = "1";
        a.tvRight.performClick();
        // The history is built from the intent the promo screen actually started, so any extras it
        // passes are used as they are.
        DiscountHistory h = Robolectric.buildActivity(DiscountHistory.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        View used = list(h).getChildAt(0);
        assertEquals(View.VISIBLE, used.findViewById(R.id.iv_discount_item_state_mark).getVisibility());
    }

    @Test
    public void failedCouponAndHistoryFetchesStopTheSpinner() {
        // Both endpoints fail up front, so each screen meets the error on its very first fetch.
        TestSupport.backend().answer("/user/getAvailablePrivileges.shtml", 500, "<h1>HTTP Status 500</h1>");
        TestSupport.backend().answer("/user/getPrivilegesHistory.shtml", 500, "<h1>HTTP Status 500</h1>");
        MePromoActivity a = Robolectric.buildActivity(MePromoActivity.class).setup().get();
        TestSupport.settle();
        assertEquals(1, TestSupport.backend().calls("/user/getAvailablePrivileges.shtml"));
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.privilege_pull)).isRefreshing());

        // Here DiscountHistory is built with no intent at all, yet it still issues its fetch once.
        DiscountHistory h = Robolectric.buildActivity(DiscountHistory.class).setup().get();
        TestSupport.settle();
        assertEquals(1, TestSupport.backend().calls("/user/getPrivilegesHistory.shtml"));
        assertFalse(((SwipeRefreshLayout) h.findViewById(R.id.privilege_pull)).isRefreshing());
    }

    @Test
    public void rowsThatShowedUsedAndExpiredCouponsShowUsableOnesPlain() throws Exception {
        String path = "/user/getAvailablePrivileges.shtml";
        // A single template with two state slots serves both loads: one cash coupon and one
        // discount coupon.
        String coupons = "{\"list\":[{\"id\":\"c1\",\"title\":\"春季15元券\",\"privilegetype\":\"cash\",\"value\":\"15\",\"endtime\":\"2016-05-31\",\"state\":\"%s\"},"
                + "{\"id\":\"c2\",\"title\":\"8.8折优惠券\",\"privilegetype\":\"discount\",\"value\":\"8.8\",\"endtime\":\"2016-06-30\",\"state\":\"%s\"}]}";
        // The first load uses states "-1" and "1", and both rows are expected to show the mark.
        TestSupport.backend().answer(path, 200, String.format(coupons, "-1", "1"));
        MePromoActivity a = Robolectric.buildActivity(MePromoActivity.class).setup().get();
        TestSupport.settle();
        RecyclerView list = list(a);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.iv_discount_item_state_mark).getVisibility());
        }

        // The second load sets both states to "0". The rows reused from the first load must then
        // drop the mark and take the usable colors.
        TestSupport.backend().answer(path, 200, String.format(coupons, "0", "0"));
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(a.findViewById(R.id.privilege_pull))).onRefresh();
        TestSupport.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(View.GONE, row.findViewById(R.id.iv_discount_item_state_mark).getVisibility());
            // Colors are compared with resource values, so the reused rows must restore the price
            // and text colors as well as hide the mark.
            assertEquals(a.getResources().getColor(R.color.red), ((TextView) row.findViewById(R.id.tv_discount_item_price)).getCurrentTextColor());
            assertEquals(a.getResources().getColor(R.color.light_black), ((TextView) row.findViewById(R.id.tv_discount_item_type)).getCurrentTextColor());
            assertEquals(a.getResources().getColor(R.color.light_black), ((TextView) row.findViewById(R.id.tv_discount_item_date)).getCurrentTextColor());
        }
    }

    @Test
    public void unknownAndSpentCodesAreRefused() throws InterruptedException {
        // Redeeming this code beforehand gives the user one coupon and makes the second attempt
        // below a duplicate.
        TestSupport.backend().redeem(PHONE, "ZHE88");
        MePromoActivity a = Robolectric.buildActivity(MePromoActivity.class).setup().get();
        TestSupport.settle();
        // Each pair is a code and the toast text expected for it: first an unknown code, then one
        // already redeemed.
        for (String[] c : new String[][] {{"NOSUCH", "优惠码不存在"}, {"ZHE88", "您已兑换过该优惠码"}}) {
            a.etInput.setText(c[0]);
            a.findViewById(R.id.btn_privilege_exchange).performClick();
            TestSupport.settle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            Thread.sleep(500); // CommonUtils.isFastDoubleClick drops taps 500 ms apart
        }
        // Neither refusal adds a coupon, so both the store and the list still hold only the coupon
        // redeemed up front.
        assertEquals(1, TestSupport.backend().user(PHONE).coupons.size());
        assertEquals(1, list(a).getAdapter().getItemCount());
    }
}
