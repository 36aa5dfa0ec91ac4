// Stand-in for the NetworkBench APM agent (not served): a pass-through input stream; it keeps no copy of what is read.
package com.networkbench.agent.impl.instrumentation.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class NBSCountingInputStream extends FilterInputStream {
    public NBSCountingInputStream(InputStream in) {
        super(in);
    }

    /** No copy is kept, so there is no text to give. */
    public String getBufferAsString() {
        return "";
    }
}
