package com.dordeno.jallarix.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.dordeno.camdy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Common helpers: dp conversion, sizes for the video engine, bitmaps to files, time labels and
 * app data paths.
 */
public class ComUtil {
    private static final String TAG = "ComUtil";
    private static final long FAST_CLICK_INTERVAL_MS = 500;
    private static long sLastClickTime = 0;
    private static final Random sRandom = new Random();

    public static int dpToPixel(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpFloatToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** True when called again within 500 ms of the last call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL_MS;
        sLastClickTime = now;
        return fast;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** value rounded up to a multiple of align. */
    public static int calcAlignValue(int value, int align) {
        return (value + align - 1) / align * align;
    }

    /** Aligns both sides to 16 in place and returns the same size. */
    public static MSize calc16ByteAlignSize(MSize size) {
        if (size != null) {
            size.width = calcAlignValue(size.width, 16);
            size.height = calcAlignValue(size.height, 16);
        }
        return size;
    }

    /**
     * src scaled, keeping its aspect ratio, to cover dst: one side equals dst, the other is at
     * least as long. Null when either size is missing or empty.
     */
    public static MSize getFitOutSize(MSize src, MSize dst) {
        if (!isValid(src) || !isValid(dst)) {
            return null;
        }
        if ((long) src.width * dst.height > (long) src.height * dst.width) {
            return new MSize((int) ((long) src.width * dst.height / src.height), dst.height);
        }
        return new MSize(dst.width, (int) ((long) src.height * dst.width / src.width));
    }

    /**
     * src scaled, keeping its aspect ratio, to fit inside dst: one side equals dst, the other is
     * no longer. Null when either size is missing or empty.
     */
    public static MSize getFitInSize(MSize src, MSize dst) {
        if (!isValid(src) || !isValid(dst)) {
            return null;
        }
        if ((long) src.width * dst.height > (long) src.height * dst.width) {
            return new MSize(dst.width, (int) ((long) src.height * dst.width / src.width));
        }
        return new MSize((int) ((long) src.width * dst.height / src.height), dst.height);
    }

    /** The size src takes when shown whole inside target. */
    public static MSize getTargetFitSize(MSize src, MSize target) {
        return getFitInSize(src, target);
    }

    private static boolean isValid(MSize size) {
        return size != null && size.width > 0 && size.height > 0;
    }

    /**
     * Landscape limit for output video: 1280x720 on devices with 4 or more cores, else 640x480.
     */
    public static MSize getRationalOutputVideoSizeLimitaion() {
        return CpuFeatures.getCpuNumber() >= 4 ? new MSize(1280, 720) : new MSize(640, 480);
    }

    /**
     * Recording output size for a camera preview size: the preview itself, brought within the
     * output limit (640x480 for software encoding on fewer than 4 cores), 16-aligned. With
     * autoOrientation off the output is portrait. appContext (the editor's AppContext) is not
     * consulted.
     */
    public static MSize getXYCameraOutputSize(int cpuCount, boolean hwCodec, MSize cameraSize,
                                              boolean autoOrientation, Object appContext) {
        MSize limit = (!hwCodec && cpuCount < 4) ? new MSize(640, 480) : getRationalOutputVideoSizeLimitaion();
        MSize size = new MSize(Math.max(cameraSize.width, cameraSize.height),
                Math.min(cameraSize.width, cameraSize.height));
        if (size.width > limit.width || size.height > limit.height) {
            size = getFitInSize(size, limit);
        }
        calc16ByteAlignSize(size);
        return autoOrientation ? size : new MSize(size.height, size.width);
    }

    /**
     * Whether the camera records through the hardware encoder: the "pref_encode" setting is on
     * and the platform has the encoder API (Jelly Bean MR2), as for Utils.getEnCodeType. The
     * answer depends on the device and settings only, not on appContext (the editor's
     * AppContext).
     */
    public static boolean isSupportHWCamera(Object appContext) {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false)
                && ApiHelper.JELLY_BEAN_MR2_AND_HIGHER;
    }

    /** High profile is only used with the hardware encoder. */
    public static boolean isUseHighProfile(Object appContext) {
        return isSupportHWCamera(appContext);
    }

    public static boolean saveBitmap2File(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = new File(path).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e(TAG, "saveBitmap2File failed: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void saveMyBitmap(String path, Bitmap bitmap) {
        saveBitmap2File(bitmap, path);
    }

    /**
     * Relative label ("just now", "5 min ago", ...) for a local-time yyyyMMddHHmmss stamp; older than
     * a month shows the date. An unreadable stamp gives "".
     */
    public static String getLastRefreshIntervalTime(Context context, String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time);
        } catch (ParseException e) {
            return "";
        }
        long minutes = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 60000);
        if (minutes < 1) {
            return context.getString(R.string.coreA_str_time_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.coreA_str_time_minutes_ago, (int) minutes);
        } else if (minutes < 24 * 60) {
            return context.getString(R.string.coreA_str_time_hours_ago, (int) (minutes / 60));
        } else if (minutes < 30 * 24 * 60) {
            return context.getString(R.string.coreA_str_time_days_ago, (int) (minutes / (24 * 60)));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** yyyy-MM-dd of an epoch-millisecond time. */
    public static String getSimpleTimeForShowing(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMs));
    }

    /** Length where each character outside ASCII counts two. */
    public static int getCharacterNum(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return count;
    }

    /** Orders labels the way a Chinese reader expects (by pinyin), others by the usual rules. */
    public static int sortChineseString(String s1, String s2) {
        return Collator.getInstance(Locale.CHINA).compare(s1 == null ? "" : s1, s2 == null ? "" : s2);
    }

    /** A random int from min to max, both included. */
    public static int randInt(int min, int max) {
        return min + sRandom.nextInt(max - min + 1);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The media store uri of a file, or null when the media store does not know it. */
    public static Uri getContentUriFromFilePath(String filePath, ContentResolver resolver) {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            cursor = resolver.query(filesUri, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(filesUri, cursor.getLong(0));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getContentUriFromFilePath failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The path of a url after its host, without the leading "/". */
    public static String getUrlRelativePath(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** A path under the app data dir made relative to it, as the database stores it. */
    public static String getAppDataRelativePath(String path) {
        String base = CommonConfigure.APP_DATA_PATH;
        if (path != null && base != null && path.startsWith(base)) {
            return path.substring(base.length());
        }
        return path;
    }

    /** A stored path resolved against the app data dir; absolute paths are kept. */
    public static String getAppDataAbsolutePath(String path) {
        if (path == null || path.length() == 0 || path.startsWith(File.separator)
                || CommonConfigure.APP_DATA_PATH == null) {
            return path;
        }
        return CommonConfigure.APP_DATA_PATH + path;
    }
}
