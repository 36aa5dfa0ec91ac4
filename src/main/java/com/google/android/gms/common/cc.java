/*
 * Holds a caller-supplied byte array through ByteArrayHolder, and overrides the default bytes with
 * a ByteCodec decoding.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class cc extends ByteArrayHolder {
    cc(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.decode("");
    }
}
