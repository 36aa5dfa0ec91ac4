// Stand-in for the NetworkBench APM agent (not served): marks traced classes; nothing to implement.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
