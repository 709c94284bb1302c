// Stand-in for the AMap route planning service: a step of a bus way: a bus ride and/or a walk (this stand-in: a ride only).
package com.amap.api.services.route;

public class BusStep {

    private final RouteBusLineItem busLine;
    private RouteBusWalkItem walk;

    BusStep(RouteBusLineItem busLine) {
        this.busLine = busLine;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }
}
