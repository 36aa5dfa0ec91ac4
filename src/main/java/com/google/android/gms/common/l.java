package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class l extends ByteArrayHolder {

    l(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
