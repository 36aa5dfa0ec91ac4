/*
 * Passes its byte array to ByteArrayHolder; hE returns bytes decoded by ByteCodec.
 */
package com.google.android.gms.common;

import bytes.ByteCodec;

final class p extends bytes.ByteArrayHolder {
    p(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] hE() {
        return ByteCodec.toBytes("");
    }
}
