// Stand-in for the BlueWare (OneAPM) agent (not served): the start-up builder; start does nothing.
package com.blueware.agent.android;

import android.content.Context;

public class BlueWare {
    public static BlueWare withApplicationToken(String token) {
        return new BlueWare();
    }

    public BlueWare withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public BlueWare withCrashReportingEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
