// Stand-in for the AMap route planning service: the walk of a bus step (this stand-in's bus steps have none).
package com.amap.api.services.route;

import java.util.List;

public class RouteBusWalkItem {

    private List<WalkStep> steps;
    private float distance;
    private long duration;

    public List<WalkStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
