/*
 * Holds a byte array through ByteArrayHolder and supplies its encoded bytes by decoding a constant
 * string literal.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class dy extends ByteArrayHolder {
    dy(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getEncodedBytes() {
        return ByteCodec.decode("");
    }
}
