/*
 * Holds a byte array through ByteArrayHolder and overrides defaultValue with bytes that ByteCodec
 * decodes from a literal.
 */
package com.google.android.gms.common;

import support.ByteArrayHolder;
import support.ByteCodec;

final class fq extends ByteArrayHolder {
    fq(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultValue() {
        return ByteCodec.decode("");
    }
}
