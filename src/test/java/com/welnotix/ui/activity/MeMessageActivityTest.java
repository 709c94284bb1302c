/*
 * Drives the messages screen against the test backend. The first load fetches the list once, and a
 * pull to refresh fetches it again; the row icon tells messages shown on an earlier load apart
 * from new ones. The refresh is fired by reading SwipeRefreshLayout's private listener through
 * reflection and calling it directly. Other tests cover a logged-out start, which must send the
 * user to login, and a server error, which must leave the spinner stopped.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** J18: the messages list, read state and pull to refresh; a 403 sends the user to login. */
@RunWith(RobolectricTestRunner.class)
public class MeMessageActivityTest {
    private static final String PHONE = "13800000018";

    @Before
    public void setUp() {
        // No login happens here, so each test that needs one logs in itself; the 403 test depends
        // on starting logged out.
        TestSupport.reset();
    }

    @Test
    public void messagesShowAndThoseSeenBeforeShowAsReadAfterRefresh() throws Exception {
        TestSupport.login(PHONE);
        MeMessageActivity a = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        SwipeRefreshLayout pull = a.findViewById(R.id.message_pull);
        // The RecyclerView may sit at index 0 or 1 among the refresh layout's children, so both
        // positions are tried.
        RecyclerView list = (RecyclerView) (pull.getChildAt(0) instanceof RecyclerView ? pull.getChildAt(0) : pull.getChildAt(1));
        // The list arrives asynchronously, so the test waits until the adapter holds both seeded
        // messages before settling.
        TestSupport.waitFor("messages", () -> list.getAdapter().getItemCount() == 2);
        TestSupport.settle();
        assertEquals(1, TestSupport.backend().calls("/user/getMessageList.shtml"));
        // On the first load the message shows the unread icon, and a full time of day is cut down
        // to hours and minutes.
        assertRow(list, 0, "端午特惠", "09:30", R.mipmap.ic_me_msg_n);

        addMessage("m9", "订单已提交", "请尽快支付", "18:05:00");
        // mListener is private in SwipeRefreshLayout; reading it lets the test trigger the same
        // refresh a swipe would, without simulating touch.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(pull)).onRefresh();
        TestSupport.settle();
        assertEquals(3, list.getAdapter().getItemCount());
        // The new message comes first and is unread. The message shown on the first load now
        // carries the read icon, so read state carries over from one load to the next.
        assertRow(list, 0, "订单已提交", "18:05", R.mipmap.ic_me_msg_n);
        assertRow(list, 1, "端午特惠", "09:30", R.mipmap.ic_me_msg_p);

        // a new message with a bare date, in the row that showed a read one
        addMessage("m8", "订单已取消", "订单已取消", "2016-06-02");
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(pull)).onRefresh();
        TestSupport.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertRow(list, 0, "订单已提交", "18:05", R.mipmap.ic_me_msg_p);
        // An addtime with no time part is shown unchanged rather than cut. This row showed a read
        // message before, so it must switch back to the unread icon.
        assertRow(list, 1, "订单已取消", "2016-06-02", R.mipmap.ic_me_msg_n);
    }

    /**
     * Appends a message to the user's list in the test backend; it only appears on the next fetch,
     * not on screens already drawn.
     */
    private static void addMessage(String id, String title, String content, String addtime) {
        Backend.Message m = new Backend.Message();
        m.id = id;
        m.title = title;
        m.content = content;
        m.addtime = addtime;
        TestSupport.backend().user(PHONE).messages.add(m);
    }

    @Test
    public void loggedOutReplyOf403OpensLogin() {
        MeMessageActivity a = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        TestSupport.settle();
        // With no login the message fetch is refused with 403, and the activity must respond by
        // starting login.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFetchStopsTheSpinner() {
        TestSupport.login(PHONE);
        // A 500 with an HTML body drives the failure path, which must also clear the refreshing
        // state; the call count shows the request was made once and not repeated.
        TestSupport.backend().answer("/user/getMessageList.shtml", 500, "<h1>HTTP Status 500</h1>");
        MeMessageActivity a = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        SwipeRefreshLayout pull = a.findViewById(R.id.message_pull);
        TestSupport.settle();
        assertEquals(1, TestSupport.backend().calls("/user/getMessageList.shtml"));
        assertFalse(pull.isRefreshing());
    }

    private static void assertRow(RecyclerView list, int position, String title, String time, int icon) {
        // Measuring and laying out at a fixed 480 by 2000 gives the layout manager attached row
        // views, so findViewByPosition can return the asserted positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertEquals(title, ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }
}
