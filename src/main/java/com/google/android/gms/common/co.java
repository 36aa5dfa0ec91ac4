/*
 * Passes its byte array to a.bc; hE answers with a.a_2.aF applied to an empty string.
 */
package com.google.android.gms.common;

final class co extends a.bc {
    co(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] hE() {
        return a.a_2.aF("");
    }
}
