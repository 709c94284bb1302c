/*
 * Robolectric tests of MarkerActivity, the map screen for an order's address. open starts it with
 * a location extra in latitude,longitude form and an address, and keeps its AMap. Tests feed a
 * device fix, click markers, info windows and route search buttons, run the main looper with idle,
 * and then read the markers, the popups and the intents started for an external map app. The first
 * test covers the navigation hand-off and a driving route from a typed start; the second picks
 * both ends of a walking route on the map.
 */
package com.welnotix.ui.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.welnotix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J14: an order's address on the map, a route to it by a chosen mode, and the hand-off to a map app. */
@RunWith(RobolectricTestRunner.class)
public class MarkerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open, which each test calls first.
     */
    private MarkerActivity activity;
    private AMap map;

    /** Started as PerAvgOrder and ProAppointmentActivity start it: location and address, no city. */
    private void open() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app, MarkerActivity.class)
                .putExtra("location", "39.9,116.4").putExtra("address", "示例路1号");
        activity = Robolectric.buildActivity(MarkerActivity.class, intent).setup().get();
        // The AMap comes from the MapView with the id map in the activity's layout.
        map = ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private void idle() {
        // Runs what is queued on the main looper, so posted results are handled before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View popup(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Returns the last entry of the map's marker list; the tests call it right after a map click
     * to reach the marker that click placed.
     */
    private Marker lastMarker() {
        List<Marker> markers = map.getMarkers();
        return markers.get(markers.size() - 1);
    }

    @Test
    public void carRouteFromASearchedStartAndHandOffToTheMapApp() {
        // Registering this package name makes the map app look installed, so the navigation popup
        // opens it directly.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(gaode);
        open();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.42);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();
        // Marker 0 is the order's address: its title is the address extra, and its longitude 116.4
        // is the second number of 39.9,116.4.
        Marker target = map.getMarkers().get(0);
        assertEquals("示例路1号", target.getTitle());
        assertEquals(116.4, target.getPosition().longitude, 1e-9);
        assertEquals(39.91, map.getMyLocation().getLatitude(), 1e-9);

        // navigation popup: the installed map app gets the destination; once it is gone, its market page
        map.clickInfoWindow(target);
        popup(R.id.gaode_map).performClick();
        // The URI carries the address as poiname and the target as lat 39.9 and lon 116.4.
        assertEquals("androidamap://viewMap?sourceApplication=&poiname=示例路1号&lat=39.9&lon=116.4&dev=0",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // With the package removed, the same click opens the market page for it instead.
        shadowOf(app.getPackageManager()).removePackage("com.autonavi.minimap");
        popup(R.id.gaode_map).performClick();
        assertEquals("market://details?id=com.autonavi.minimap",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ((EditText) activity.findViewById(R.id.autotextview_roadsearch_start)).setText("西单");
        // A typed start leads to a dialog of candidate places, and item 0 of its list is picked.
        activity.findViewById(R.id.imagebtn_roadsearch_tab_driving).performClick();
        activity.findViewById(R.id.imagebtn_roadsearch_search).performClick();
        idle();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, 0, 0);
        idle();
        assertEquals("西单", ((EditText) activity.findViewById(R.id.autotextview_roadsearch_start)).getText().toString());
        // The route-steps popup lists a single step of 0 metres.
        assertEquals("直行0米\n", ((TextView) popup(R.id.bus)).getText().toString());
        ((ViewGroup) popup(R.id.pop_layout)).getChildAt(0).performClick();
        // After the popup row is clicked, the map holds the start marker first and the end marker
        // second.
        assertEquals("起点", map.getMarkers().get(0).getTitle());
        assertEquals("终点", map.getMarkers().get(1).getTitle());
    }

    @Test
    public void startAndTargetPickedOnTheMapAreTheWalkingRoutesEnds() {
        open();
        // Each option button followed by a map click places a marker, and clicking that marker's
        // info window makes its point the route's end or start.
        activity.findViewById(R.id.imagebtn_roadsearch_endoption).performClick();
        map.clickMap(new LatLng(39.95, 116.45));
        map.clickInfoWindow(lastMarker());
        activity.findViewById(R.id.imagebtn_roadsearch_startoption).performClick();
        map.clickMap(new LatLng(39.8, 116.3));
        map.clickInfoWindow(lastMarker());
        // A start chosen on the map is given this label in the start field.
        assertEquals("地图上的起点", ((EditText) activity.findViewById(R.id.autotextview_roadsearch_start)).getText().toString());

        activity.findViewById(R.id.imagebtn_roadsearch_tab_walk).performClick();
        activity.findViewById(R.id.imagebtn_roadsearch_search).performClick();
        idle();
        List<Marker> route = map.getMarkers();
        // The walking route shows just its two ends, the start at 39.8 first and the end at 39.95
        // second.
        assertEquals(2, route.size());
        assertEquals(39.8, route.get(0).getPosition().latitude, 1e-9);
        assertEquals(39.95, route.get(1).getPosition().latitude, 1e-9);
    }
}
