// Stand-in for the AMap 2D map SDK: makes marker icons from a drawable resource or a hue (degrees).
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    public static final float HUE_RED = 0;
    public static final float HUE_YELLOW = 60;
    public static final float HUE_AZURE = 210;
    public static final float HUE_BLUE = 240;

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, 0);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }
}
