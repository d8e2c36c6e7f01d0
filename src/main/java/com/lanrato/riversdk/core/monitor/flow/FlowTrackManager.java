package com.lanrato.riversdk.core.monitor.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * The flows being tracked, one at most of each type.
 */
public class FlowTrackManager {

    private static final Map<String, FlowTrack> FLOWS = new HashMap<>();

    /** The flow of this type being tracked, or null. */
    public static FlowTrack getFlowTrack(String flowType) {
        return FLOWS.get(flowType);
    }
}
