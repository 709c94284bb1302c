// Stand-in for the AMap 2D map SDK's route overlays: a route is drawn as a start and a target marker on the map,
// and zoomToSpan moves the camera to show both.
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

public class RouteOverlay {

    private final AMap aMap;
    private final LatLng start, target;
    private Marker startMarker, targetMarker;

    RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.target = new LatLng(target.getLatitude(), target.getLongitude());
    }

    /**
     * Only two markers; AMap's overlay also draws the route line.
     */
    public void addToMap() {
        startMarker = aMap.addMarker(new MarkerOptions().position(start).title("起点"));
        targetMarker = aMap.addMarker(new MarkerOptions().position(target).title("终点"));
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            targetMarker.remove();
        }
    }

    public void zoomToSpan() {
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(start).include(target).build(), 10));
    }
}
