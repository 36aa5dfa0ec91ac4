/*
 * Forwards its byte array to a.bc; hE yields a.a_2.aF called with an empty string.
 */
package com.google.android.gms.common;

final class cq extends a.bc {
    cq(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] hE() {
        return a.a_2.aF("");
    }
}
