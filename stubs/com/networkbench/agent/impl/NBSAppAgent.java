// Stand-in for the NetworkBench APM agent (not served): the start-up builder; start does nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public NBSAppAgent withCrashReportEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
