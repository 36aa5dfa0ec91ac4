// Stand-in for the NetworkBench APM agent (not served): the agent's log; it writes nothing.
package com.networkbench.agent.impl.logging;

public class AgentLog {
    public void verbose(String message) {
    }

    public void debug(String message) {
    }

    public void debug(String message, Throwable cause) {
    }

    public void info(String message) {
    }

    public void warning(String message) {
    }

    public void error(String message) {
    }

    public void error(String message, Throwable cause) {
    }
}
