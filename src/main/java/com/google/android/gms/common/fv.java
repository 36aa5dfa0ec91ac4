/*
 * Hands its byte array to ByteArrayHolder, with its own hE.
 */
package com.google.android.gms.common;

import support.ByteArrayHolder;
import support.ByteCodec;

final class fv extends ByteArrayHolder {
    fv(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] hE() {
        return ByteCodec.toBytes("");
    }
}
