// Stand-in for the NetworkBench APM agent (not served): the kind of a trace segment.
package com.networkbench.agent.impl.tracing;

public enum TraceType {
    TRACE
}
