/*
 * Static factories that build image fetchers through ImageWorkerFactory. Each passes a cache name,
 * a cache byte size equal to a multiplier times the bytes of one 4-byte-per-pixel bitmap at the
 * requested size, and quality 85. The topic-thumb and video-show-thumb workers pass the same cache
 * name. Only the video-avatar worker has a fixed size and PNG format, and it runs on a static
 * executor that all such workers share.
 */
package com.dordeno.camdy.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.dordeno.jallarix.common.SerialExecutor;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;

import java.util.concurrent.Executor;

public class ImageWorkerUtils {
    /**
     * Public sizes for callers to pass in; no method here reads them.
     */
    public static final int USER_BACKGROUND_WIDTH = 360;
    public static final int USER_BACKGROUND_HEIGHT = 216;
    public static final int USER_AVATAR_WIDTH = 160;
    public static final int USER_AVATAR_HEIGHT = 160;
    private static final String VIDEO_THUMB_CACHE_NAME = "video_thumb";
    private static final String AVATAR_THUMB_CACHE_NAME = "avatar_thumb";
    private static final String TOPIC_CATEGORY_CACHE_NAME = "topic_category";
    private static final String TEMP_ICON_CACHE_NAME = "temp_icon";
    /**
     * Each cache is sized for ten bitmaps of the requested size, so 160x160 gives 10 * 102,400 =
     * 1,024,000 bytes.
     */
    private static final int CACHE_SIZE_MULTIPLIER = 10;
    private static final int VIDEO_AVATAR_WIDTH = 90;
    private static final int VIDEO_AVATAR_HEIGHT = 90;
    private static final String VIDEO_AVATAR_CACHE_NAME = "video_avatar";
    private static final int VIDEO_AVATAR_CACHE_MULTIPLIER = 8;
    /**
     * Passed to every worker; the video-avatar worker pairs it with PNG, where Bitmap.compress
     * ignores quality.
     */
    private static final int JPEG_QUALITY = 85;
    /**
     * Static, so every video-avatar worker created by this class uses this one executor.
     */
    private static Executor avatarExecutor = new SerialExecutor("AvatorWorker", 2, 10, 5);

    public static int getBitmapSize(int width, int height) {
        // Four bytes per pixel, so 90x90 gives 32,400. The int product overflows past about 536
        // million pixels, and a multiplier of ten makes the cache size overflow past about 53.6
        // million.
        return width * height * 4;
    }

    /**
     * Uses the same cache name as createVideoShowThumbImageWorker.
     */
    public static ImageFetcherWithListener createTopicThumbImageWorker(Context paramContext, int width, int height) {
        return ImageWorkerFactory.CreateImageWorker(paramContext, width, height, VIDEO_THUMB_CACHE_NAME, CACHE_SIZE_MULTIPLIER * getBitmapSize(width, height), JPEG_QUALITY, Bitmap.CompressFormat.JPEG);
    }

    public static ImageFetcherWithListener createAvatarImageWorker(Context paramContext, int width, int height) {
        return ImageWorkerFactory.CreateImageWorker(paramContext, width, height, AVATAR_THUMB_CACHE_NAME, CACHE_SIZE_MULTIPLIER * getBitmapSize(width, height), JPEG_QUALITY, Bitmap.CompressFormat.JPEG);
    }

    public static ImageFetcherWithListener createVideoShowThumbImageWorker(Context paramContext, int width, int height) {
        return ImageWorkerFactory.CreateImageWorker(paramContext, width, height, VIDEO_THUMB_CACHE_NAME, CACHE_SIZE_MULTIPLIER * getBitmapSize(width, height), JPEG_QUALITY, Bitmap.CompressFormat.JPEG);
    }

    public static ImageFetcherWithListener createTopicCategoryImageWorker(Context paramContext, int width, int height) {
        return ImageWorkerFactory.CreateImageWorker(paramContext, width, height, TOPIC_CATEGORY_CACHE_NAME, CACHE_SIZE_MULTIPLIER * getBitmapSize(width, height), JPEG_QUALITY, Bitmap.CompressFormat.JPEG);
    }

    public static ImageFetcherWithListener createImageWorker(Context paramContext, int width, int height) {
        return ImageWorkerFactory.CreateImageWorker(paramContext, width, height, TEMP_ICON_CACHE_NAME, CACHE_SIZE_MULTIPLIER * getBitmapSize(width, height), JPEG_QUALITY, Bitmap.CompressFormat.JPEG);
    }

    public static ImageFetcherWithListener createVideoAvatarImageWorker(Context paramContext) {
        // Fixed 90x90 with a smaller multiplier: 8 * 32,400 = 259,200 bytes.
        ImageFetcherWithListener localImageFetcherWithListener = ImageWorkerFactory.CreateImageWorker(paramContext, VIDEO_AVATAR_WIDTH, VIDEO_AVATAR_HEIGHT, VIDEO_AVATAR_CACHE_NAME, VIDEO_AVATAR_CACHE_MULTIPLIER * getBitmapSize(VIDEO_AVATAR_WIDTH, VIDEO_AVATAR_HEIGHT), JPEG_QUALITY, Bitmap.CompressFormat.PNG);
        // Replaces the worker's executor with the shared static one before the worker is returned.
        localImageFetcherWithListener.setExecutor(avatarExecutor);
        return localImageFetcherWithListener;
    }
}
