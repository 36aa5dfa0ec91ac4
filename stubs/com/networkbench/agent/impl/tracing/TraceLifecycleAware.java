// Stand-in for the NetworkBench APM agent (not served): a listener told when a traced method is entered and left.
package com.networkbench.agent.impl.tracing;

public interface TraceLifecycleAware {
    void onEnterMethod();

    void onExitMethod();
}
