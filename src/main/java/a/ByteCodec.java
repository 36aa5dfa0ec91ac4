package a;

/** The one codec, util.ByteCodec, under this package's name. */
public class ByteCodec extends util.ByteCodec {
}
