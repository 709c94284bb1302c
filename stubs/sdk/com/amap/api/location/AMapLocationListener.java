// Stand-in for the AMap location SDK: the listener LocationManagerProxy calls with each fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
