/*
 * Gives its byte array to a.bc; hE returns the result of a.a_2.aF on an empty string.
 */
package com.google.android.gms.common;

final class cp extends a.bc {
    cp(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] hE() {
        return a.a_2.aF("");
    }
}
