/*
 * Forwards its constructor bytes to ByteArrayHolder and overrides resolveBytes so it yields
 * ByteCodec.decode applied to a string literal.
 */
package com.google.android.gms.common;

import a.ByteArrayHolder;
import a.ByteCodec;

final class eo extends ByteArrayHolder {
    eo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] resolveBytes() {
        return ByteCodec.decode("");
    }
}
