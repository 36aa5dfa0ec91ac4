// Stand-in for the NetworkBench APM agent (not served): the agent's debug printer; it prints nothing.
package com.networkbench.agent.impl.util;

public class DebugPrinter {
    public static void print(String message) {
    }
}
