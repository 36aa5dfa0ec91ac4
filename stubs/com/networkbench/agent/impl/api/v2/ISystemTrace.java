// Stand-in for the NetworkBench APM agent (not served): the thread facts a trace segment asks for.
package com.networkbench.agent.impl.api.v2;

public interface ISystemTrace {
    long getCurrentThreadId();

    String getCurrentThreadName();

    boolean isUIThread();
}
