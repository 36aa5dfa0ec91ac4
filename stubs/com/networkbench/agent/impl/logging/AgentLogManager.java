// Stand-in for the NetworkBench APM agent (not served): hands out the agent's silent log.
package com.networkbench.agent.impl.logging;

public class AgentLogManager {
    private static final AgentLog LOG = new AgentLog();

    public static AgentLog getAgentLog() {
        return LOG;
    }
}
