// Stand-in for the NetworkBench APM agent (not served): the server-sent collection settings; only the URL parameter rule shape is needed.
package com.networkbench.agent.impl.config;

public class HarvestParams {
    public static class UrlParamRule {
        public String url;
        public String getParams;
        public String postParams;
        public String headerParams;
    }
}
