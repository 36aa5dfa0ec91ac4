/*
 * Wraps a byte array in ByteArrayHolder; its encoded bytes come from ByteCodec decoding a constant
 * string.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class ea extends ByteArrayHolder {
    ea(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getEncodedBytes() {
        return ByteCodec.decode("");
    }
}
