package com.welnotix.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts a point picked on the 2D map into the point type the AMap search services take.
 */
public class AMapUtil {

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        // The degrees are copied unchanged, latitude first.
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
