/*
 * Passes a byte array to ByteArrayHolder and answers getEncodedBytes with ByteCodec's decoding of
 * a fixed string.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class dz extends ByteArrayHolder {
    dz(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getEncodedBytes() {
        return ByteCodec.decode("");
    }
}
