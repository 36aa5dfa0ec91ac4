/*
 * Holds a byte array through ByteArrayHolder and overrides encodeEmpty to return ByteCodec's
 * decoding of a fixed literal.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class fc extends ByteArrayHolder {
    fc(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] encodeEmpty() {
        return ByteCodec.decode("");
    }
}
