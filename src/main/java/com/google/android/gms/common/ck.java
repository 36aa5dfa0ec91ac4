/*
 * Wraps a given byte array in ByteArrayHolder, overriding getDefaultBytes to return a
 * ByteCodec-decoded value.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class ck extends ByteArrayHolder {
    ck(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.decode("");
    }
}
