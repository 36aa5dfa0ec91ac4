/*
 * Holds a given byte array through ByteArrayHolder, and answers that holder's empty-string request
 * with ByteCodec's encoding of "".
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class he extends ByteArrayHolder {
    he(byte[] type) {
        super(type);
    }

    @Override
    protected byte[] getEmptyStringBytes() {
        return ByteCodec.toBytes("");
    }
}
