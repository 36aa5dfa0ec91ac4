package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class df extends ByteArrayHolder {
    df(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteCodec.decode("");
    }
}
