/*
 * Holds a byte array through ByteArrayHolder and supplies its default bytes by converting a string
 * with ByteCodec.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class ex extends ByteArrayHolder {
    ex(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.toBytes("");
    }
}
