// Stand-in for the AMap location SDK: a fix from Android's LocationManager with the address Android's Geocoder gives for it.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    /**
     * Always code 0; AMap gives nonzero codes for failed fixes.
     */
    private final AMapException exception = new AMapException(0);
    private String province, city, district, road;

    AMapLocation(Location location, Address address) {
        super(location);
        if (address != null) {
            province = address.getAdminArea();
            city = address.getLocality();
            district = address.getSubLocality();
            road = address.getThoroughfare();
        }
    }

    public AMapException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }
}
