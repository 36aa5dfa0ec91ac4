/*
 * Passes its byte array to ByteArrayHolder and overrides getBytes to return ByteCodec's encoding
 * of a fixed string literal.
 */
package com.google.android.gms.common;

import codec.ByteArrayHolder;
import codec.ByteCodec;

final class dg extends ByteArrayHolder {
    dg(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteCodec.encode("");
    }
}
