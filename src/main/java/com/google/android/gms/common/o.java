/*
 * Holds a given byte array through ByteArrayHolder and overrides hE to supply fixed bytes.
 */
package com.google.android.gms.common;

import bytes.ByteCodec;

final class o extends bytes.ByteArrayHolder {
    o(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] hE() {
        return ByteCodec.toBytes("");
    }
}
