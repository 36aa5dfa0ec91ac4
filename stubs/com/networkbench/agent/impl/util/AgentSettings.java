// Stand-in for the NetworkBench APM agent (not served): the agent's settings; with the agent never started there is no context and no minimum duration.
package com.networkbench.agent.impl.util;

import android.content.Context;

public class AgentSettings {
    private static final AgentSettings INSTANCE = new AgentSettings();

    public static AgentSettings getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }

    public long getMinEventTraceDuration() {
        return 0;
    }
}
