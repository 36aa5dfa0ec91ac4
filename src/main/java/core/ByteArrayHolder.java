package core;

/** The one byte holder, util.ByteArrayHolder, under this package's name. */
public abstract class ByteArrayHolder extends util.ByteArrayHolder {
    protected ByteArrayHolder(byte[] bytes) {
        super(bytes);
    }
}
