// Stand-in for the NetworkBench APM agent (not served): a marker annotation on traced classes.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
