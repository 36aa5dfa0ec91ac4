/*
 * Holds a byte array through ByteArrayHolder and supplies its default bytes by decoding a string
 * constant with ByteCodec.
 */
package com.google.android.gms.common;

import support.ByteArrayHolder;
import support.ByteCodec;

final class dr extends ByteArrayHolder {

    dr(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.decode("");
    }
}
