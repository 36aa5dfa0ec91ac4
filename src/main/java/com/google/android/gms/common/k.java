package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class k extends ByteArrayHolder {

    k(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
