/*
 * Passes a byte array up to ByteArrayHolder and overrides hE.
 */
package com.google.android.gms.common;

import support.ByteArrayHolder;
import support.ByteCodec;

final class fu extends ByteArrayHolder {
    fu(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] hE() {
        return ByteCodec.toBytes("");
    }
}
