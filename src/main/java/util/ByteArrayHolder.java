package util;

/**
 * Keeps the bytes it is given and hands them back. Subclasses hand back their own bytes under one of the names
 * below (one thing under several names); the ByteArrayHolder of the packages a, bytes, codec, core, encoding,
 * internal, shared, support and a.bc are this class.
 */
public abstract class ByteArrayHolder {
    private final byte[] bytes;

    protected ByteArrayHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    protected byte[] hE() { return bytes; }
    protected byte[] getBytes() { return bytes; }
    protected byte[] getDefaultBytes() { return bytes; }
    protected byte[] defaultBytes() { return bytes; }
    protected byte[] defaultValue() { return bytes; }
    protected byte[] encodeEmpty() { return bytes; }
    protected byte[] getEncodedBytes() { return bytes; }
    protected byte[] getEncodedEmptyBytes() { return bytes; }
    protected byte[] getEmptyStringBytes() { return bytes; }
    protected byte[] resolveBytes() { return bytes; }
    protected byte[] computeBytes() { return bytes; }
}
