/*
 * Passes its byte array to ByteArrayHolder and overrides hE with a ByteCodec.decode result.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class an extends ByteArrayHolder {
    an(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] hE() {
        return ByteCodec.decode("");
    }
}
