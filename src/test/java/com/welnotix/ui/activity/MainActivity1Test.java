/*
 * Robolectric tests of MainActivity1, a home screen whose kitchens are shown in a RecyclerView.
 * Tests may seed a cached kitchen list in PreferencesUtil, grant location permissions, feed a fix
 * and a geocoded city, and script backend replies with TestSupport.backend().answer. The helpers
 * find the list inside its pull container, lay the window out so that rows exist, click a row and
 * fire the refresh listener directly. The tests check the rows, the city label, the request counts
 * and the extras of the kitchen page that a click starts.
 */
package com.welnotix.ui.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.ui.fragment.SingleMealFragment;
import com.welnotix.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** J15: the new home started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    /**
     * One application instance serves permissions, preferences and system services for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * The set-meal list is the default one most tests read.
     */
    private static RecyclerView list(MainActivity1 activity) {
        return list(activity, R.id.rv_set_meal_recycler_view);
    }

    /**
     * Returns the first RecyclerView among the direct children of the view with pullId; the tests
     * pass the id of the SwipeRefreshLayout that pullToRefresh also uses, which holds the list as
     * one of its children.
     */
    private static RecyclerView list(MainActivity1 activity, int pullId) {
        ViewGroup pull = (ViewGroup) activity.findViewById(pullId);
        for (int i = 0; ; i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) return (RecyclerView) pull.getChildAt(i);
        }
    }

    /** Lays the screen out and clicks the kitchen at position; returns the page it starts. */
    private static Intent clickKitchen(MainActivity1 activity, int position) {
        // Without a measure and layout pass the RecyclerView has no row views, so
        // findViewByPosition would have nothing to return.
        layOut(activity);
        list(activity).getLayoutManager().findViewByPosition(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void layOut(MainActivity1 activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs of 1080 by 1920 give the window a fixed portrait size, so the number of rows
        // laid out does not depend on the test device configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** What pulling the list down calls. */
    private static void pullToRefresh(MainActivity1 activity, int pullId) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs the same code a pull gesture would, without
        // simulating touches.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(activity.findViewById(pullId))).onRefresh();
        TestSupport.settle();
    }

    private static MainActivity1 start() {
        // Permissions are granted before the activity is built, so any location request made
        // during setup is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Settling after setup lets the location and list replies arrive before the test reads the
        // list.
        TestSupport.settle();
        return activity;
    }

    @Test
    public void cachedThenLocatedCityKitchensAnotherCityAndAKitchenPage() {
        // One kitchen is cached before the start, so the list can be seen filled from preferences
        // before any reply has come.
        new PreferencesUtil(app).savePerAvgFragment("{\"list\":[{\"id\":\"101\",\"chefname\":\"上次的厨师\"}]}");
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Address hangzhou = new Address(Locale.CHINA);
        hangzhou.setLocality("杭州市");
        // The geocoder answers any fix with an address in 杭州市, and the label later reads 杭州 from
        // it.
        shadowOf(LocationManagerProxy.getGeocoder(app)).setFromLocation(Collections.singletonList(hangzhou));

        // Only create and start run here, so at this point the list can come only from the cached
        // JSON: one row.
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class).create().start();
        final MainActivity1 activity = controller.get();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        controller.resume().visible();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // waitFor polls until the located city's three kitchens have replaced the single cached
        // one.
        TestSupport.waitFor("the city's three kitchens", () -> list(activity).getAdapter().getItemCount() == 3);
        TestSupport.settle();
        // The geocoded locality 杭州市 is shown in the toolbar label as 杭州.
        assertEquals("杭州", activity.tvAddress.getText().toString());
        assertEquals(1, TestSupport.backend().calls("/public/getOpenCityList.shtml"));

        // the city picker: 上海 (id 2) reloads the list with its one kitchen
        activity.findViewById(R.id.rl_city_location).performClick();
        GridView cities = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view_open_city);
        // Cell 1 of the picker grid is the second open city; clicking it sets choseCityId to 2.
        View shanghai = cities.getAdapter().getView(1, null, cities);
        assertEquals("上海", ((TextView) shanghai).getText().toString());
        shanghai.performClick();
        TestSupport.settle();
        assertEquals("上海", activity.tvAddress.getText().toString());
        assertEquals("2", activity.choseCityId);
        RecyclerView kitchens = list(activity);
        assertEquals(1, kitchens.getAdapter().getItemCount());

        // Laying out creates the row views, so child 0, the one kitchen of the picked city, can be
        // clicked; its id 201 goes to PerAvgIntro.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        kitchens.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerAvgIntro.class.getName(), page.getComponent().getClassName());
        assertEquals("201", page.getStringExtra("kitchenId"));
        // Building the started page from the same intent checks that the kitchenId leads to the
        // chef's name in its title.
        PerAvgIntro intro = Robolectric.buildActivity(PerAvgIntro.class, page).setup().get();
        TestSupport.settle();
        assertEquals("张美玲", ((TextView) intro.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // logged out, "me" opens the login
        activity.findViewById(R.id.rl_toolbar_me_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshAfterAKitchenPageKeepsTheListOrder() throws Exception {
        // start() has already settled, so the located city's three kitchens are listed.
        MainActivity1 activity = start();
        assertEquals(3, list(activity).getAdapter().getItemCount());
        // Position 2 is the third kitchen, id 103.
        assertEquals("103", clickKitchen(activity, 2).getStringExtra("kitchenId"));

        // back on the list, a pull reloads it in the order it had, not nearest the kitchen just seen
        pullToRefresh(activity, R.id.rv_set_meal_recycler_view);
        // After the pull, position 0 still holds kitchen 101 with chef 王秀英, the same as before the
        // first click.
        Intent page = clickKitchen(activity, 0);
        assertEquals("101", page.getStringExtra("kitchenId"));
        assertEquals("王秀英", page.getStringExtra("chefName"));
    }

    @Test
    public void cachedKitchenStillOpensWhenTheListCannotLoad() throws Exception {
        // The cached kitchen 201 is all the list can show once the list request fails.
        new PreferencesUtil(app).savePerAvgFragment("{\"list\":[{\"id\":\"201\",\"chefname\":\"上次的厨师\"}]}");
        // From here on, the kitchen-list request gets an HTTP 500 with an HTML body.
        TestSupport.backend().answer("/public/getKitchenListByIds.shtml", 500, "<h1>HTTP Status 500</h1>");
        MainActivity1 activity = start();
        // The failed reply produces the error toast but leaves the cached row in place.
        assertEquals("获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        Intent page = clickKitchen(activity, 0);
        assertEquals("201", page.getStringExtra("kitchenId"));
        // The chef name that is passed on comes from the cached JSON, since no reply replaced it.
        assertEquals("上次的厨师", page.getStringExtra("chefName"));

        // a list reply that does not parse empties the shown list too
        TestSupport.backend().answer("/public/getKitchenListByIds.shtml", 200, "x");
        pullToRefresh(activity, R.id.rv_set_meal_recycler_view);
        layOut(activity);
        assertEquals(0, list(activity).getChildCount());
    }

    @Test
    public void singleMealListEmptiedByABadReplyAndAnUnusableIdReply() throws Exception {
        MainActivity1 activity = start();
        // The city is set directly on the activity before SingleMealFragment replaces the content
        // frame; commitNow runs that replacement at once, so the fragment's views exist when the
        // list is looked up.
        activity.city = "杭州市";
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_content, new SingleMealFragment()).commitNow();
        TestSupport.settle();
        // The single-meal list sits in its own pull container, so it is found by that container's
        // id.
        RecyclerView meals = list(activity, R.id.rv_single_meal_recycler_view);
        layOut(activity);
        // Before any bad reply the located city shows one single-meal row.
        assertEquals(1, meals.getChildCount());

        // An unparsable kitchen-list reply removes the rows on screen.
        TestSupport.backend().answer("/public/getKitchenListByIds.shtml", 200, "x");
        pullToRefresh(activity, R.id.rv_single_meal_recycler_view);
        layOut(activity);
        assertEquals(0, meals.getChildCount());

        // An unparsable reply to the id request, made after that, leaves the adapter with no items
        // at all.
        TestSupport.backend().answer("/public/getHomeKitchenIds.shtml", 200, "x");
        pullToRefresh(activity, R.id.rv_single_meal_recycler_view);
        assertEquals(0, meals.getAdapter().getItemCount());
    }

    @Test
    public void aKitchenWithoutSkillsShowsNoneInARowThatShowedAnotherChefsSkills() throws Exception {
        MainActivity1 activity = start();
        layOut(activity);
        // For the chef in the first reply, the first row's skill container holds at least one
        // view.
        assertTrue(((ViewGroup) list(activity).getChildAt(0).findViewById(R.id.ll_per_avg_item_skill_list)).getChildCount() > 0);

        // the reloaded kitchen lists no skills
        TestSupport.backend().answer("/public/getKitchenListByIds.shtml", 200, "{\"list\":[{\"id\":\"201\",\"chefname\":\"张美玲\"}]}");
        pullToRefresh(activity, R.id.rv_set_meal_recycler_view);
        layOut(activity);
        View row = list(activity).getChildAt(0);
        assertEquals("张美玲", ((TextView) row.findViewById(R.id.tv_per_avg_item_chef_name)).getText().toString());
        // The row now bound to 张美玲 must drop the skill views left over from the chef it showed
        // before; zero children shows they were removed.
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.ll_per_avg_item_skill_list)).getChildCount());
    }
}
