// Stand-in for the AMap route planning service: the bus ride of a bus step.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;

import java.util.Date;

public class RouteBusLineItem {

    private final String busLineName;
    private final BusStationItem departure, arrival;
    private final Date firstBusTime, lastBusTime;
    private int passStationNum;

    RouteBusLineItem(String busLineName, BusStationItem departure, BusStationItem arrival, Date firstBusTime,
                     Date lastBusTime) {
        this.busLineName = busLineName;
        this.departure = departure;
        this.arrival = arrival;
        this.firstBusTime = firstBusTime;
        this.lastBusTime = lastBusTime;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public BusStationItem getDepartureBusStation() {
        return departure;
    }

    public BusStationItem getArrivalBusStation() {
        return arrival;
    }

    /**
     * Always 0 in this stub, since nothing sets it; AMap gives the number of stops the ride
     * passes.
     */
    public int getPassStationNum() {
        return passStationNum;
    }

    public Date getFirstBusTime() {
        return firstBusTime;
    }

    public Date getLastBusTime() {
        return lastBusTime;
    }
}
