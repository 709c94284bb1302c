// Stand-in for the AMap 2D map SDK: a camera change (a zoom level or a box to show), handed to AMap.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

public class CameraUpdate {

    final Float zoom;
    final LatLngBounds bounds;

    CameraUpdate(Float zoom, LatLngBounds bounds) {
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
