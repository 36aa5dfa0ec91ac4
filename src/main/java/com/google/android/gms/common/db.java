package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class db extends ByteArrayHolder {
    db(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteCodec.decode("");
    }
}
