/*
 * Hands a byte array to a.bc; hE returns what a.a_2.aF gives for an empty string.
 */
package com.google.android.gms.common;

final class cl extends a.bc {
    cl(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] hE() {
        return a.a_2.aF("");
    }
}
