package com.dordeno.jallarix.common;

/**
 * CPU facts the recorder needs.
 */
public class CpuFeatures {

    public static int getCpuNumber() {
        return Runtime.getRuntime().availableProcessors();
    }
}
