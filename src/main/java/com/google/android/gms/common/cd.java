/*
 * Passes a byte array to ByteArrayHolder and supplies its default bytes by decoding with
 * ByteCodec.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class cd extends ByteArrayHolder {
    cd(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.decode("");
    }
}
