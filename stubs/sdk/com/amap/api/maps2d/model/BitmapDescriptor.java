// Stand-in for the AMap 2D map SDK: a marker or location icon, kept as a drawable resource id or a hue.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
