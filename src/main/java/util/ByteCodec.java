package util;

import java.nio.charset.Charset;

/**
 * Hands back the chars of a literal as they stand, one byte each (it decodes nothing). The ByteCodec of the
 * packages a, bytes, codec, core, encoding, internal, shared, support and a.a_2 are this class.
 */
public class ByteCodec {
    private static final Charset RAW = Charset.forName("ISO-8859-1");

    public static byte[] decode(String s) { return s.getBytes(RAW); }
    public static byte[] toBytes(String s) { return decode(s); }
    public static byte[] encode(String s) { return decode(s); }
    public static byte[] aF(String s) { return decode(s); }
}
