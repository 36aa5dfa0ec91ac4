// Stand-in for the NetworkBench APM agent (not served): the cross-process id; the server never assigns one here, so cross-process tracking is off.
package com.networkbench.agent.impl.util;

import java.util.Random;

public class TingyunIdManager {
    private static final TingyunIdManager INSTANCE = new TingyunIdManager();
    private static final Random RANDOM = new Random();

    public static TingyunIdManager getInstance() {
        return INSTANCE;
    }

    public String getCrossProcessId() {
        return null;
    }

    public boolean isCrossProcessEnabled() {
        return false;
    }

    public static int getRandomInt() {
        return RANDOM.nextInt();
    }

    /** Never reached here (there is no id); gives the id unchanged. */
    public static String encodeTingyunId(String id, int randomInt) {
        return id;
    }
}
