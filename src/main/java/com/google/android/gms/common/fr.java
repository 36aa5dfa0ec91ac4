/*
 * Passes its byte array to ByteArrayHolder and supplies defaultValue as the result of ByteCodec
 * decoding a literal.
 */
package com.google.android.gms.common;

import support.ByteArrayHolder;
import support.ByteCodec;

final class fr extends ByteArrayHolder {
    fr(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultValue() {
        return ByteCodec.decode("");
    }
}
