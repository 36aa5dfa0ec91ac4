/*
 * Passes a byte array to ByteArrayHolder and overrides encodeEmpty so its bytes come from
 * ByteCodec.decode.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class fe extends ByteArrayHolder {
    fe(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] encodeEmpty() {
        return ByteCodec.decode("");
    }
}
