/*
 * Robolectric tests of the home screen MainActivity and its city picker. launchLocated grants
 * location permissions, makes the geocoder answer 杭州市, builds the activity, feeds it a fix and
 * lays the window out so the ViewPager cards get real sizes. Tests then find cards by chef name,
 * open popups from the toolbar and check the started intents, the backend request counts and
 * AppController.isLogin. Two tests rerun AppController.onCreate to replay the startup re-login
 * with the phone and code that TestSupport.login stored.
 */
package com.welnotix.ui.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.ui.utils.DisplayTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Locale;

/** J1: the app opens on the home screen; J2: the city picker. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One application instance serves permissions, the geocoder shadow, popups and system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Launches the home screen, feeds it a fix in Hangzhou and waits for the replies; lays it out. */
    private MainActivity launchLocated() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Address hangzhou = new Address(Locale.CHINA);
        hangzhou.setLocality("杭州市");
        shadowOf(LocationManagerProxy.getGeocoder(app)).setFromLocation(Collections.singletonList(hangzhou));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestSupport.settle();
        // Measuring and laying out at 1080 by 1920 gives the cards real sizes, which the height
        // check and the card clicks need.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * ViewPager does not keep its children in adapter order, so a card is found by the chef name
     * shown on it; if no card shows the name, the test fails and the message names that chef.
     */
    private static View card(MainActivity activity, String chef) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.main_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (chef.equals(((TextView) card.findViewById(R.id.tv_main_card_view_chef_name)).getText().toString())) return card;
        }
        throw new AssertionError("no card of " + chef);
    }

    /**
     * Looks a view up in the popup window the application showed most recently.
     */
    private static TextView popupText(int id) {
        return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void startupReLoginLocatedCityKitchenCardsAndTheNewestUnpaidOrder() {
        String phone = "13800000001";
        TestSupport.login(phone);
        // The order for kitchen 102 is posted straight to the backend for tomorrow at 18:00, so it
        // already exists, unpaid, when the app restarts.
        RequestParams order = new RequestParams();
        order.put("kitchenid", "102");
        order.put("meal", "2");
        order.put("content", "1021");
        order.put("guestnum", "2");
        order.put("repasttime", LocalDate.now().plusDays(1).toString());
        order.put("arrivaltime", "18:00");
        API.post("https://api.example/user/insertOrder.shtml", order, new AsyncHttpResponseHandler());
        TestSupport.settle();
        // The backend's first order for this phone is the one just posted; its id is expected
        // later on the order detail page.
        String orderId = TestSupport.backend().orders(phone).get(0).id;
        // the app starts again: AppController logs in with the stored phone and code
        AppController.isLogin = false;
        ((AppController) app).onCreate();

        MainActivity activity = launchLocated();
        // The restarted AppController has logged the stored phone in again before the screen is
        // used.
        assertTrue(AppController.isLogin);
        assertEquals("杭州", activity.tvAddress.getText().toString());
        assertEquals("杭州市", activity.city);
        // The counter covers every request made since reset; there are two for the city list here.
        assertEquals(2, TestSupport.backend().calls("/public/getOpenCityList.shtml"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        // There are three cards, one for each kitchen of the located city.
        assertEquals(3, pager.getAdapter().getCount());
        // a card fits the pager: the screen less the status bar and the toolbar above it
        View top = card(activity, "王秀英").findViewById(R.id.rl_main_card_view_top_content);
        View bottom = card(activity, "王秀英").findViewById(R.id.ll_main_card_view_bottom_content);
        DisplayTool screen = new DisplayTool(app);
        // The space left for the pager is the screen height less the status bar and the toolbar's
        // laid-out height; the top and bottom parts of a card together must fit in it.
        int pagerOnScreen = screen.gethScreen() - screen.getStatusBarHeight() - activity.findViewById(R.id.toolbar_main).getHeight();
        assertTrue(top.getLayoutParams().height + bottom.getLayoutParams().height <= pagerOnScreen);
        final ImageView picture = (ImageView) card(activity, "王秀英").findViewById(R.id.iv_main_card_view_img);
        // The picture loads asynchronously, so the test polls until it becomes a bitmap and then
        // checks that the bitmap is 30 pixels wide.
        TestSupport.waitFor("the card's picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        card(activity, "王秀英").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerAvgIntro.class.getName(), page.getComponent().getClassName());
        // A card click passes the kitchen id 101, the chef image id c101 and the skill to
        // PerAvgIntro.
        assertEquals("101", page.getStringExtra("kitchenId"));
        assertEquals("c101", page.getStringExtra("chefImgId"));
        assertEquals("杭帮菜", page.getStringExtra("skill"));

        // The message icon opens the popup with the newest order.
        activity.findViewById(R.id.iv_toolbar_message).performClick();
        // The first space-separated word, whose text depends on today's date, is stripped so that
        // only the meal and the time are compared: for example, X 晚餐 18:00 becomes 晚餐 18:00.
        assertEquals("晚餐 18:00", popupText(R.id.tv_main_new_order_repast_time).getText().toString().replaceFirst("^\\S+ ", ""));
        assertEquals("李建国 · 李师傅私房菜", popupText(R.id.tv_main_new_order_chef_info).getText().toString());
        ((View) popupText(R.id.tv_main_new_order_chef_info).getParent()).performClick();
        // Clicking the parent of the chef text, the popup row, opens the order detail with the
        // posted order id and state 0.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeOrderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("orderId"));
        assertEquals("0", detail.getStringExtra("state"));
        TestSupport.settle();

        // Once logged in, the me button opens MeActivity rather than the login.
        activity.findViewById(R.id.tv_top_bar_me).performClick();
        assertEquals(MeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingAnotherCityReloadsItsKitchens() {
        MainActivity activity = launchLocated();
        activity.findViewById(R.id.rl_city_location).performClick();
        GridView cities = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view_open_city);
        // Cell 1 is the second open city; clicking it sets choseCityId to 2.
        View shanghai = cities.getAdapter().getView(1, null, cities);
        assertEquals("上海", ((TextView) shanghai).getText().toString());
        shanghai.performClick();
        TestSupport.settle();
        assertEquals("上海", activity.tvAddress.getText().toString());
        assertEquals("2", activity.choseCityId);
        // There are two id requests: one for the located city at launch and one for the city just
        // picked.
        assertEquals(2, TestSupport.backend().calls("/public/getHomeKitchenIds.shtml"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        // The picked city has a single kitchen card.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void loggedOutMeOpensLoginAndTheEmptyViewReloads() {
        MainActivity activity = launchLocated();
        activity.findViewById(R.id.tv_top_bar_me).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // fromPage MainPage is the extra LoginActivity passes on to the profile page for a new
        // user.
        assertEquals("MainPage", login.getStringExtra("fromPage"));
        TestSupport.settle();

        // Clicking the empty view asks for the city's kitchen ids again, the second such request;
        // after that the empty view is hidden and the three cards are back.
        activity.findViewById(R.id.tv_empty).performClick();
        TestSupport.settle();
        assertEquals(2, TestSupport.backend().calls("/public/getHomeKitchenIds.shtml"));
        assertFalse(activity.findViewById(R.id.tv_empty).isShown());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.main_viewpager)).getAdapter().getCount());
    }

    @Test
    public void anUnreadableKitchenReplyKeepsTheCardsShown() {
        MainActivity activity = launchLocated();
        // The next kitchen-list reply is the non-JSON text x.
        TestSupport.backend().answer("/public/getKitchenListByIds.shtml", 200, "x");
        activity.findViewById(R.id.tv_empty).performClick();
        TestSupport.settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        // The unreadable reply leaves the three earlier cards in the pager; after switching pages,
        // clicking a card still carries its ids 101 and c101.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        TestSupport.settle();
        card(activity, "王秀英").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", page.getStringExtra("kitchenId"));
        assertEquals("c101", page.getStringExtra("chefImgId"));
    }

    @Test
    public void aStoredCodeNoLongerValidLogsOutAtStartup() {
        // login stores the phone and code; sending a new code for the same phone makes the stored
        // one fail at the backend.
        TestSupport.login("13800000002");
        TestSupport.backend().sendCode("13800000002");
        ((AppController) app).onCreate();
        // Rerunning onCreate replays the startup, whose re-login now fails.
        TestSupport.settle();
        assertFalse(AppController.isLogin);
        // The failed re-login sends a broadcast with the action login, which is first among the
        // broadcasts recorded.
        assertEquals("login", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aFixWithoutACityKeepsTheDefaultLabel() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A Location made without coordinates reads 0.0, 0.0, and this test gives the geocoder no
        // address.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestSupport.settle();
        // With no locality the label keeps its default 杭州, and location holds the raw fix as
        // latitude, then longitude.
        assertEquals("杭州", activity.tvAddress.getText().toString());
        assertEquals("0.0,0.0", activity.location);
    }
}
