/*
 * Holds a byte array through ByteArrayHolder and supplies that holder's empty-bytes value from
 * ByteCodec.
 */
package com.google.android.gms.common;

import core.ByteArrayHolder;
import core.ByteCodec;

final class fp extends ByteArrayHolder {
    fp(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getEncodedEmptyBytes() {
        return ByteCodec.toBytes("");
    }
}
