/*
 * Holds a given byte array through ByteArrayHolder; its hE override supplies bytes produced by
 * ByteCodec.decode.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class am extends ByteArrayHolder {
    am(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] hE() {
        return ByteCodec.decode("");
    }
}
