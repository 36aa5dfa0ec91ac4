package com.dordeno.jallarix;

/**
 * Which edition of the app runs, as bit flags set at start-up.
 */
public class AppVersionMgr {
    private static final int VERSION_FLAG_INTERNATIONAL = 1;
    private static int sVersionFlag = 0;

    public static void setVersionFlag(int flag) {
        sVersionFlag = flag;
    }

    public static boolean isVersionForInternational() {
        return (sVersionFlag & VERSION_FLAG_INTERNATIONAL) != 0;
    }
}
