package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class hg extends ByteArrayHolder {

    hg(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
