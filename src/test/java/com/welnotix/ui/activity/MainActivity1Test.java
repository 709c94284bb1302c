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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Locale;

/** J15: the new home started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static RecyclerView list(MainActivity1 activity) {
        ViewGroup pull = (ViewGroup) activity.findViewById(R.id.rv_set_meal_recycler_view);
        for (int i = 0; ; i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) return (RecyclerView) pull.getChildAt(i);
        }
    }

    @Test
    public void cachedThenLocatedCityKitchensAnotherCityAndAKitchenPage() {
        new PreferencesUtil(app).savePerAvgFragment("{\"list\":[{\"id\":\"101\",\"chefname\":\"上次的厨师\"}]}");
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Address hangzhou = new Address(Locale.CHINA);
        hangzhou.setLocality("杭州市");
        shadowOf(LocationManagerProxy.getGeocoder(app)).setFromLocation(Collections.singletonList(hangzhou));

        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class).create().start();
        final MainActivity1 activity = controller.get();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        controller.resume().visible();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestSupport.waitFor("the city's three kitchens", () -> list(activity).getAdapter().getItemCount() == 3);
        TestSupport.settle();
        assertEquals("杭州", activity.tvAddress.getText().toString());
        assertEquals(1, TestSupport.backend().calls("/public/getOpenCityList.shtml"));

        // the city picker: 上海 (id 2) reloads the list with its one kitchen
        activity.findViewById(R.id.rl_city_location).performClick();
        GridView cities = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view_open_city);
        View shanghai = cities.getAdapter().getView(1, null, cities);
        assertEquals("上海", ((TextView) shanghai).getText().toString());
        shanghai.performClick();
        TestSupport.settle();
        assertEquals("上海", activity.tvAddress.getText().toString());
        assertEquals("2", activity.choseCityId);
        RecyclerView kitchens = list(activity);
        assertEquals(1, kitchens.getAdapter().getItemCount());

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        kitchens.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerAvgIntro.class.getName(), page.getComponent().getClassName());
        assertEquals("201", page.getStringExtra("kitchenId"));
        PerAvgIntro intro = Robolectric.buildActivity(PerAvgIntro.class, page).setup().get();
        TestSupport.settle();
        assertEquals("张美玲", ((TextView) intro.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // logged out, "me" opens the login
        activity.findViewById(R.id.rl_toolbar_me_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKitchenWithoutSkillsShowsNoneInARowThatShowedAnotherChefsSkills() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Address hangzhou = new Address(Locale.CHINA);
        hangzhou.setLocality("杭州市");
        shadowOf(LocationManagerProxy.getGeocoder(app)).setFromLocation(Collections.singletonList(hangzhou));
        final MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestSupport.waitFor("the city's three kitchens", () -> list(activity).getAdapter().getItemCount() == 3);
        TestSupport.settle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ViewGroup skills = (ViewGroup) list(activity).getChildAt(0).findViewById(R.id.ll_per_avg_item_skill_list);
        assertTrue(skills.getChildCount() > 0);

        // 上海's kitchen lists no skills
        TestSupport.backend().answer("/public/getKitchenListByIds.shtml", 200, "{\"list\":[{\"id\":\"201\",\"chefname\":\"张美玲\"}]}");
        activity.findViewById(R.id.rl_city_location).performClick();
        GridView cities = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view_open_city);
        cities.getAdapter().getView(1, null, cities).performClick();
        TestSupport.settle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView kitchens = list(activity);
        assertEquals(1, kitchens.getAdapter().getItemCount());
        View row = kitchens.getChildAt(0);
        assertEquals("张美玲", ((TextView) row.findViewById(R.id.tv_per_avg_item_chef_name)).getText().toString());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.ll_per_avg_item_skill_list)).getChildCount());
    }
}
