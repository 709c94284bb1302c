// Stand-in for the AMap 2D map SDK: makes camera changes.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, null);
    }

    /**
     * Padding is ignored, unlike AMap.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds);
    }
}
