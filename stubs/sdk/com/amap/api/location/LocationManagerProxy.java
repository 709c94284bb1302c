// Stand-in for the AMap location SDK: hands requests on to Android's LocationManager (network provider) and
// looks up each fix's address with Android's Geocoder; listeners are called on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationManagerProxy {

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final LocationManager locationManager;
    private final HashMap<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** The Geocoder that gives the fixes' addresses, one per application; tests feed it through ShadowGeocoder. */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    /** This stand-in always locates by the network provider only. */
    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location, address(location)));
            }
        };
        removeUpdates(listener);
        listeners.put(listener, forward);
        // The provider argument is ignored: this stub always asks Android's network provider,
        // while the AMap SDK locates with the provider it is given.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, forward,
                Looper.getMainLooper());
    }

    private Address address(Location location) {
        try {
            List<Address> found = getGeocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }

    public void destroy() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
            removeUpdates(listener);
        }
    }
}
