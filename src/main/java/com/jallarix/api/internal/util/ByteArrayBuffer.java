package com.jallarix.api.internal.util;

import java.util.Arrays;

/**
 * Growable byte array that response bodies are read into.
 */
public class ByteArrayBuffer {

    private byte[] buffer;

    private int length = 0;

    public ByteArrayBuffer(int capacity) {
        buffer = new byte[Math.max(capacity, 0)];
    }

    /**
     * Appends len bytes of b from off, doubling the capacity when they do not fit.
     */
    public void append(byte[] b, int off, int len) {
        if (b == null || len <= 0) {
            return;
        }
        int newLength = length + len;
        if (newLength > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, newLength));
        }
        System.arraycopy(b, off, buffer, length, len);
        length = newLength;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, length);
    }
}
