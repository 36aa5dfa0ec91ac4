// Stand-in for the NetworkBench APM agent (not served): holds the root segment of an event trace; it keeps and sends nothing else.
package com.networkbench.agent.impl.event.trace;

import org.json.JSONArray;

public class EventTrace {
    public final TraceSegment rootTrace;
    public long startTime;
    public long endTime;

    public EventTrace(TraceSegment rootTrace) {
        this.rootTrace = rootTrace;
        this.startTime = rootTrace.entryTimestamp;
    }

    public void addTrace(TraceSegment trace) {
    }

    public void addCompletedTrace(TraceSegment trace) {
    }

    public void finish() {
        endTime = System.currentTimeMillis();
        rootTrace.exitTimestamp = endTime;
    }

    /** Nothing is collected, so there is nothing to send. */
    public JSONArray asJsonArray() {
        return null;
    }
}
