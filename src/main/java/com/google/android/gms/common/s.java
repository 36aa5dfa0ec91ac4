/*
 * Stores a byte array via ByteArrayHolder, with hE built from a constant string.
 */
package com.google.android.gms.common;

import bytes.ByteCodec;

final class s extends bytes.ByteArrayHolder {
    s(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] hE() {
        return ByteCodec.toBytes("");
    }
}
