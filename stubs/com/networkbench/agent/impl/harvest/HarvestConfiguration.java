// Stand-in for the NetworkBench APM agent (not served): the server-sent collection settings; none arrive here, so there are no rules.
package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.config.HarvestParams.UrlParamRule;

import java.util.ArrayList;
import java.util.List;

public class HarvestConfiguration {
    private static final HarvestConfiguration DEFAULT = new HarvestConfiguration();

    public static HarvestConfiguration getDefaultHarvestConfiguration() {
        return DEFAULT;
    }

    public ArrayList<UrlParamRule> getUrlParamArray() {
        return null;
    }

    public int getUrlFilterMode() {
        return 0;
    }

    public List<String> getUrlRules() {
        return null;
    }

    public List<String> getIgnoreErrRules() {
        return null;
    }
}
