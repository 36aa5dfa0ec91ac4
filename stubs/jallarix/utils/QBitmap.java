// Stand-in for the video engine (not available): an engine bitmap, held here as an Android bitmap.
package jallarix.utils;

import android.graphics.Bitmap;

public class QBitmap {
    final Bitmap bitmap;

    QBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        bitmap.recycle();
    }

    public boolean isRecycled() {
        return bitmap.isRecycled();
    }
}
