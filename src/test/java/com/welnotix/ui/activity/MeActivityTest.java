/*
 * Checks the Me hub for a logged-in user against the test backend. After the profile's family name
 * and sex are seeded, the header shows the name and the female tag. Each of the three list rows
 * carries its label and starts its own screen when tapped.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J6: the Me hub shows the user and opens orders, coupons and settings. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
    private static final String PHONE = "13800000006";

    @Before
    public void setUp() {
        // Resetting before logging in gives each test a fresh backend and session, so the profile
        // seeded below belongs to this phone alone.
        TestSupport.reset();
        TestSupport.login(PHONE);
    }

    @Test
    public void hubShowsTheUserAndItsRowsOpenTheirScreens() {
        // The profile fields are set before the activity is built, so its first fetch already
        // returns them; a sex value of "1" must come out as the female tag asserted below.
        TestSupport.backend().user(PHONE).profile.put("familyname", "赵");
        TestSupport.backend().user(PHONE).profile.put("sex", "1");
        MeActivity a = Robolectric.buildActivity(MeActivity.class).setup().get();
        TestSupport.settle();
        assertEquals("赵", a.tvUserName.getText().toString());
        assertEquals(R.mipmap.ic_female_tag, shadowOf(a.ivUserSex.getDrawable()).getCreatedFromResId());

        // The three arrays are parallel: index i pairs a row id with its label and the activity
        // that tapping the row should start.
        int[] rows = {R.id.i_me_order, R.id.i_me_discount, R.id.i_me_setting};
        String[] names = {"我的订单", "我的优惠券", "设置"};
        Class<?>[] screens = {MeOrderActivity.class, MePromoActivity.class, MeSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TextView name = a.findViewById(rows[i]).findViewById(R.id.me_list_item_name);
            assertEquals(names[i], name.getText().toString());
            a.findViewById(rows[i]).performClick();
            // Draining the main looper lets work posted by the click run before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
