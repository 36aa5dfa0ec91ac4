// Stand-in for the NetworkBench APM agent (not served): matches URLs against server rules; with no rules every URL passes and no error is ignored.
package com.networkbench.agent.impl.util;

import java.util.List;

public class RuleUtil {
    public static boolean matchUrlFilter(String url, int filterMode, List<String> rules) {
        return true;
    }

    public static boolean matchIgnoreErr(String url, int statusCode, List<String> rules) {
        return false;
    }
}
