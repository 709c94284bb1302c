// Stand-in for the AMap route planning service: no remote planning; each query is answered with one path straight
// from the start to the target point (the driving step tells that distance), result code 0 (OK), on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode, nightFlag;
        private final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is ignored in this stub.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Mode, city and night flag are ignored here; the one step is a ride between two fixed
     * placeholder stations, and its first and last bus times are both the moment of the call.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        RouteBusLineItem line = new RouteBusLineItem("直达", new BusStationItem("起点"), new BusStationItem("终点"),
                new Date(), new Date());
        final BusRouteResult result = new BusRouteResult(
                Collections.singletonList(new BusPath(Collections.singletonList(new BusStep(line)))), ft.from, ft.to);
        final OnRouteSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBusRouteSearched(result, 0);
            }
        });
    }

    /**
     * Mode, passed-by points, avoided areas and avoided road are ignored, unlike AMap, where they
     * shape the route.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        DriveStep step = new DriveStep("直行" + Math.round(distance(ft)) + "米");
        final DriveRouteResult result = new DriveRouteResult(
                Collections.singletonList(new DrivePath(Collections.singletonList(step))), ft.from, ft.to);
        final OnRouteSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onDriveRouteSearched(result, 0);
            }
        });
    }

    /**
     * Mode is ignored, and the one path is an empty WalkPath.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(new WalkPath()), ft.from, ft.to);
        final OnRouteSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onWalkRouteSearched(result, 0);
            }
        });
    }

    private static float distance(FromAndTo ft) {
        float[] meters = new float[1];
        Location.distanceBetween(ft.from.getLatitude(), ft.from.getLongitude(), ft.to.getLatitude(), ft.to.getLongitude(),
                meters);
        return meters[0];
    }
}
