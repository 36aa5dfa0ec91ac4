// Stand-in for the video engine (not available): makes blank engine bitmaps of the asked size.
package jallarix.utils;

import android.graphics.Bitmap;

public class QBitmapFactory {

    /**
     * Only 32-bit ARGB is offered; any other colour space gives null.
     */
    public static QBitmap createQBitmapBlank(int width, int height, int colorSpace) {
        if (width <= 0 || height <= 0 || colorSpace != QColorSpace.QPAF_RGB32_A8R8G8B8) {
            return null;
        }
        return new QBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    public static QBitmap createQBitmapShareWithAndroidBitmap(int width, int height, int colorSpace) {
        return createQBitmapBlank(width, height, colorSpace);
    }
}
