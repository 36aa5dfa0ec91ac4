// Stand-in for the video engine (not available): turns an engine bitmap into an Android bitmap.
package jallarix.utils;

import android.graphics.Bitmap;

public class QAndroidBitmapFactory {

    /**
     * Shared gives the engine bitmap's own pixels; else a copy, so the engine bitmap may be
     * recycled afterwards. Null or recycled input gives null.
     */
    public static Bitmap createBitmapFromQBitmap(QBitmap qBitmap, boolean shared) {
        if (qBitmap == null || qBitmap.isRecycled()) {
            return null;
        }
        return shared ? qBitmap.bitmap : qBitmap.bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
