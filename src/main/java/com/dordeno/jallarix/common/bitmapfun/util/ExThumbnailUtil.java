/*
 * Builds a thumbnail bitmap from an image file in two stages: a sampled decode that shrinks the
 * image toward the requested size while loading, then a rotation by the angle read from the file's
 * EXIF orientation tag. Sampling decodes the bounds first, picks an inSampleSize from the image
 * and target sizes, and then decodes the pixels in RGB_565.
 */
package com.dordeno.jallarix.common.bitmapfun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;

public class ExThumbnailUtil {
    public static Bitmap getThumbnail(String origPath, int w, int h,
            boolean fill) {
        Bitmap picture = null;
        if (origPath != null) {
            ExifInterface exif = null;
            try {
                // If the EXIF data cannot be read, exif stays null and getOrientation yields 0, so
                // the image comes back unrotated.
                exif = new ExifInterface(origPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] thumbData = null;
            picture = rotate(thumbData == null ? decodeSampled(origPath, w, h, fill)
                    : decodeSampledBytes(thumbData, w, h, fill), getOrientation(exif));
        }
        return picture;
    }

    private static Bitmap decodeSampled(String path, int dstWidth,
            int dstHeight, boolean fill) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and
        // computeSampleSize needs those values.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        computeSampleSize(options, dstWidth, dstHeight, fill);
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha; dithering softens
        // its banding.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return NBSBitmapFactoryInstrumentation.decodeFile(path, options);
    }

    private static Bitmap decodeSampledBytes(byte[] bytes, int dstWidth,
            int dstHeight, boolean fill) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, options);
        computeSampleSize(options, dstWidth, dstHeight, fill);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Compares long side with long side and short side with short side, so the target's
     * orientation does not matter. For example, a 4000x3000 image with an 800x800 target gives
     * ratios 5 and 3.75; fill picks round(5)=5, otherwise round(3.75)=4.
     */
    private static void computeSampleSize(BitmapFactory.Options options,
            int dstWidth, int dstHeight, boolean fill) {
        final float widthRatio = (float) Math.max(options.outWidth,
                options.outHeight) / Math.max(dstWidth, dstHeight);
        final float heightRatio = (float) Math.min(options.outWidth,
                options.outHeight) / Math.min(dstWidth, dstHeight);

        // If either ratio is at most 1, the image is decoded at full size.
        if (widthRatio <= 1 || heightRatio <= 1) {
            options.inSampleSize = 1;
        } else {
            if (fill) {
                options.inSampleSize = widthRatio > heightRatio ? Math
                        .round(widthRatio) : Math.round(heightRatio);
            } else {
                options.inSampleSize = widthRatio < heightRatio ? Math
                        .round(widthRatio) : Math.round(heightRatio);
            }
        }
    }

    public static int getOrientation(ExifInterface exif) {
        int orientation = 0;
        if (null != exif) {
            // Only the three rotation tags map to angles. Normal, undefined, missing and all other
            // values, including mirrored ones, give 0.
            int val = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (val != -1) {
                switch (val) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                default:
                    break;
                }
            }
        }

        return orientation;
    }

    public static Bitmap rotate(Bitmap picture, int degree) {
        if (degree != 0 && picture != null) {
            Matrix m = new Matrix();
            // Rotation is about the centre. createBitmap with the matrix sizes the result to the
            // rotated bounds, so 90 or 270 degrees swap width and height.
            m.setRotate(degree, (float) picture.getWidth() / 2,
                    (float) picture.getHeight() / 2);
            try {
                Bitmap bitmap = Bitmap.createBitmap(picture, 0, 0,
                        picture.getWidth(), picture.getHeight(), m, true);
                // The source is recycled only when a new bitmap was made. On OutOfMemoryError the
                // unrotated original is returned.
                if (picture != bitmap) {
                    picture.recycle();
                    picture = bitmap;
                }
            } catch (OutOfMemoryError ex) {

            }
        }

        return picture;
    }
}
