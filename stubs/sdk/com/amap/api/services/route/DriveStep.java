// Stand-in for the AMap route planning service: a step of a driving way.
package com.amap.api.services.route;

public class DriveStep {

    private final String instruction;

    DriveStep(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }
}
