// Stand-in for the AMap search services SDK: a bus station of a route (RouteBusLineItem).
package com.amap.api.services.busline;

public class BusStationItem {

    private final String name;

    public BusStationItem(String name) {
        this.name = name;
    }

    public String getBusStationName() {
        return name;
    }
}
