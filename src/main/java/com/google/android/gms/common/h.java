/*
 * Hands its constructor's byte array to ByteArrayHolder; getBytes converts a string literal with
 * ByteCodec.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class h extends ByteArrayHolder {
    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }

    h(byte[] bArr) {
        super(bArr);
    }
}
