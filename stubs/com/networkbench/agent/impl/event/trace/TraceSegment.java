// Stand-in for the NetworkBench APM agent (not served): one timed segment of an event trace; it keeps its fields and reports nothing.
package com.networkbench.agent.impl.event.trace;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.tracing.TraceType;
import com.networkbench.agent.impl.tracing.TracingInactiveException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * addChild, addParams and complete are empty and the constructor drops parentTraceId, so segments
 * form no tree and getParams always answers an empty map.
 */
public class TraceSegment {
    public final UUID traceId = UUID.randomUUID();
    public String displayName;
    public String metricName;
    public String backgroundMetricName;
    public String originalName;
    public String activityName;
    public String viewDescription;
    public String scope;
    public String threadName;
    public long threadId;
    public int eventType;
    public long entryTimestamp;
    public long exitTimestamp;
    public long exclusiveTime;
    public NBSEventTraceEngine traceEngine;
    private final Map<String, Object> params = new HashMap<String, Object>();

    public TraceSegment() {
    }

    public TraceSegment(String name, UUID parentTraceId, NBSEventTraceEngine traceEngine) {
        this.displayName = name;
        this.traceEngine = traceEngine;
    }

    public void addChild(TraceSegment child) {
    }

    public void addParams(ArrayList<String> params) {
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void complete() throws TracingInactiveException {
    }

    public long getDuration() {
        return exitTimestamp - entryTimestamp;
    }

    public TraceType getType() {
        return TraceType.TRACE;
    }
}
