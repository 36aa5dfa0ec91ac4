// Stand-in for the NetworkBench APM agent (not served): the running agent (never present here).
package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.harvest.HarvestConfiguration;

public interface AgentImpl {
    HarvestConfiguration getHarvestConfiguration();
}
