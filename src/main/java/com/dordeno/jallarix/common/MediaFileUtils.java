/*
 * Maps a file path's extension to an int media type: a video extension gives 1 plus its index in
 * VIDEO_EXTS, an image extension 100 plus its index in IMAGE_EXTS, and anything else 0, so the two
 * range checks can classify a stored code without the path.
 */
package com.dordeno.jallarix.common;

import java.util.Locale;

/**
 * Media type of a file, told from its extension.
 */
public class MediaFileUtils {
    public static final int FILE_TYPE_UNKNOWN = 0;
    private static final int FIRST_VIDEO_TYPE = 1;
    private static final int LAST_VIDEO_TYPE = 99;
    private static final int FIRST_IMAGE_TYPE = 100;
    private static final int LAST_IMAGE_TYPE = 199;

    /**
     * Array order fixes the codes, so reordering or inserting entries changes the type of existing
     * extensions.
     */
    private static final String[] VIDEO_EXTS = {"mp4", "3gp", "3g2", "m4v", "mov", "mkv", "avi", "wmv", "flv", "webm", "ts", "mpg", "mpeg"};
    private static final String[] IMAGE_EXTS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /** A video type (1..), an image type (100..) or FILE_TYPE_UNKNOWN. */
    public static int GetFileMediaType(String path) {
        if (path == null) {
            return FILE_TYPE_UNKNOWN;
        }
        // Lower-cased with Locale.US, so "MP4" matches on any device locale.
        String ext = FileUtils.getFileType(path).toLowerCase(Locale.US);
        for (int i = 0; i < VIDEO_EXTS.length; i++) {
            if (VIDEO_EXTS[i].equals(ext)) {
                // For example, "mov" is at index 4, giving 5.
                return FIRST_VIDEO_TYPE + i;
            }
        }
        for (int i = 0; i < IMAGE_EXTS.length; i++) {
            if (IMAGE_EXTS[i].equals(ext)) {
                // For example, "png" is at index 2, giving 102.
                return FIRST_IMAGE_TYPE + i;
            }
        }
        return FILE_TYPE_UNKNOWN;
    }

    public static boolean IsVideoFileType(int type) {
        return type >= FIRST_VIDEO_TYPE && type <= LAST_VIDEO_TYPE;
    }

    public static boolean IsImageFileType(int type) {
        return type >= FIRST_IMAGE_TYPE && type <= LAST_IMAGE_TYPE;
    }
}
