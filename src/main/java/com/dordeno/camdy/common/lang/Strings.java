package com.dordeno.camdy.common.lang;

public final class Strings {

    /**
     * Parses a decimal long; null, empty or non-numeric text (spaces around it are allowed) gives
     * defValue.
     */
    public static long toLong(String str, long defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
