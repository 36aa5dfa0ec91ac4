// Stand-in for the NetworkBench APM agent (not served): thrown when no event trace is running.
package com.networkbench.agent.impl.tracing;

public class TracingInactiveException extends Exception {
}
