// Stand-in for the AMap route planning service: a step of a walk.
package com.amap.api.services.route;

public class WalkStep {

    private String instruction, road, orientation, action, assistantAction;

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getAction() {
        return action;
    }

    public String getAssistantAction() {
        return assistantAction;
    }
}
