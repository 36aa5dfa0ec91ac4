// Stand-in for the NetworkBench APM agent (not served): the agent's log under its other name; it writes nothing.
package com.networkbench.agent.impl.logging;

public class AgentLogger extends AgentLog {
}
