// Stand-in for the NetworkBench APM agent (not served): the agent's debug display; it shows nothing.
package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.error.model.TransactionSnapshot;
import com.networkbench.agent.impl.event.trace.TraceSegment;

public class UiRefreshRunnable {
    public static void refresh(TraceSegment trace) {
    }

    public static void submit(TransactionSnapshot snapshot) {
    }
}
