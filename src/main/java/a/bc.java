package a;

/** The one byte holder, util.ByteArrayHolder, under this name. */
public abstract class bc extends util.ByteArrayHolder {
    protected bc(byte[] bytes) {
        super(bytes);
    }
}
