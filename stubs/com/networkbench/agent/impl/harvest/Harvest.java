// Stand-in for the NetworkBench APM agent (not served): the collector; it keeps the current activity name and sends nothing.
package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.event.trace.EventTrace;

public class Harvest {
    public static String currentActivityName;

    public static void addActionAndInteraction(String action, String displayName, String viewData) {
    }

    public static void addEventTraceV2(EventTrace eventTrace) {
    }
}
