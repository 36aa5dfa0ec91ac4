/*
 * Hands the given bytes to ByteArrayHolder unchanged; resolveBytes returns whatever
 * ByteCodec.decode produces for its literal argument.
 */
package com.google.android.gms.common;

import a.ByteArrayHolder;
import a.ByteCodec;

final class en extends ByteArrayHolder {
    en(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] resolveBytes() {
        return ByteCodec.decode("");
    }
}
