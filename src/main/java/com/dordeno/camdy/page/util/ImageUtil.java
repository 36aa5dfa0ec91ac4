package com.dordeno.camdy.page.util;

import android.graphics.Bitmap;

public final class ImageUtil {

    /**
     * A copy of bitmap at half its width and height (at least 1 px), e.g. to sit inline in text.
     */
    public static Bitmap small(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                Math.max(1, bitmap.getHeight() / 2), true);
    }
}
