// Stand-in for the AMap route planning service: one way by bus, as steps.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {

    private final List<BusStep> steps;

    BusPath(List<BusStep> steps) {
        this.steps = steps;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
