// Stand-in for the NetworkBench APM agent (not served): a harvest listener with empty callbacks.
package com.networkbench.agent.impl.harvest;

public class HarvestAdapter {
    public void onHarvestBefore() {
    }

    public void onHarvestSendFailed() {
    }
}
