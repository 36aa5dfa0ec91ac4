package com.google.android.gms.common;

import internal.ByteArrayHolder;
import internal.ByteCodec;

/**
 * Holder whose default bytes are decoded from an encoded string.
 */
final class cr extends ByteArrayHolder {
    cr(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.decode("");
    }
}
