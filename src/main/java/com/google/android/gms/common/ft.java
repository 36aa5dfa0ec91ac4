/*
 * Hands its byte array to ByteArrayHolder and overrides defaultValue to return a literal decoded
 * by ByteCodec.
 */
package com.google.android.gms.common;

import support.ByteArrayHolder;
import support.ByteCodec;

final class ft extends ByteArrayHolder {
    ft(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultValue() {
        return ByteCodec.decode("");
    }
}
