// Stand-in for the NetworkBench APM agent (not served): hands out the agent's silent log.
package com.networkbench.agent.impl.logging;

public class LoggerFactory {
    private static final AgentLogger LOGGER = new AgentLogger();

    public static AgentLogger getLogger() {
        return LOGGER;
    }
}
