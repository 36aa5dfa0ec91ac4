/*
 * Stores the given bytes via the ByteArrayHolder constructor and supplies encodeEmpty's result
 * through ByteCodec.decode.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class ff extends ByteArrayHolder {

    ff(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] encodeEmpty() {
        return ByteCodec.decode("");
    }
}
