/*
 * Wraps a given byte array in ByteArrayHolder and supplies its own bytes from a fixed string.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class gu extends ByteArrayHolder {
    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }

    gu(byte[] bArr) {
        super(bArr);
    }
}
