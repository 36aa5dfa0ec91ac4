package a;

/** The one codec, util.ByteCodec, under this name. */
public class a_2 extends util.ByteCodec {
}
