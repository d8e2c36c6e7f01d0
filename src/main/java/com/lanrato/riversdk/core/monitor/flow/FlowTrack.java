package com.lanrato.riversdk.core.monitor.flow;

/**
 * One tracked flow (a purchase, ...) under its id.
 */
public class FlowTrack {

    private final String flowId;

    public FlowTrack(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowId() {
        return flowId;
    }
}
