/*
 * Passes a caller's byte array to ByteArrayHolder and overrides getBytes by converting a literal
 * with ByteCodec.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class gz extends ByteArrayHolder {
    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }

    gz(byte[] bArr) {
        super(bArr);
    }
}
