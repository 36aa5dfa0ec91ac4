// Stand-in for the video engine (not available): the engine's pixel format codes.
package jallarix.utils;

public class QColorSpace {
    public static final int QPAF_RGB16_R5G6B5 = 0x15000454;
    public static final int QPAF_RGB32_A8R8G8B8 = 0x37000777;
    public static final int QPAF_I420 = 0x70000001;
    public static final int QPAF_YV12 = 0x70000003;
    public static final int QPAF_YUYV2 = 0x70000004;
}
