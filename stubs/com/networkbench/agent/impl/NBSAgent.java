// Stand-in for the NetworkBench APM agent (not served): the agent is never started here, so there is no agent, no known carrier and no stack-trace limit.
package com.networkbench.agent.impl;

import com.networkbench.agent.impl.util.AgentImpl;

public class NBSAgent {
    public static AgentImpl getImpl() {
        return null;
    }

    public static String getActiveNetworkCarrier() {
        return null;
    }

    public static int getStackTraceLimit() {
        return Integer.MAX_VALUE;
    }
}
