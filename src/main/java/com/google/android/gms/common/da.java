package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class da extends ByteArrayHolder {
    da(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteCodec.decode("");
    }
}
