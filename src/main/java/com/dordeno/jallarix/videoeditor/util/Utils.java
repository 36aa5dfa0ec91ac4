/*
 * Static helpers for a video editor: they turn millisecond durations into display strings and
 * back, measure text, convert between dp, pixels and colour channel orders, locate views in their
 * window, and wrap engine clip objects. Thumbnails take one path: getAlignedFitSize shrinks and
 * aligns the requested size, a thumbnail manager is created on the clip, a QBitmap is filled, the
 * manager is destroyed, and the bitmap is returned as is or converted to an Android Bitmap.
 * Session streams are opened by createStream against a display context from one of the
 * getDisplayContext variants, and releaseStream closes them. The class's only mutable field is
 * backLightCounts, a per-activity keep-screen-on counter that the synchronized methods guard with
 * the class lock.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pririvex.utils.PerfBenchmark;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.camera.engine.Util;
import com.dordeno.jallarix.common.ApiHelper;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.videoeditor.cache.EffectDataModel;
import com.dordeno.jallarix.videoeditor.explorer.ExplorerUtilFunc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QRect;

public class Utils {
    private static final String TAG = "Utils_LOG";

    /**
     * 打印log使用，只有在开启log时才打印
     *
     * @param tag
     * @param msg
     */
    public static void logE(String tag, String msg) {
        // Both the global log switch and a non-empty message are required, so a null or empty msg
        // is dropped without logging.
        if (CommonConfigure.IS_LOG_OPEN && !TextUtils.isEmpty(msg)) {
            LogUtils.e(tag, msg);
        }
    }

    /**
     * 在内容末尾追加一个不断行的空格
     * @param content
     * @return
     */
    public static String getUnCutTextViewContent(String content) {
        // A null content gives a plain empty string, not a lone no-break space.
        if(content == null) {
            return "";
        }

        //只增加一个不断行的空格使其不跟着后面的省略号换行
        return content + "\u00A0";
    }

    /**
     * Call to the other music service to pause its playback
     *
     * @param context
     */
    public static void pauseOtherAudioPlayback(Context context) {

        // With a null context the method does nothing at all.
        if (context != null) {
            final String MUSIC_SERVICE_COMMAND_ACTION = "com.android.music.musicservicecommand";
            final String COMMAND_EXTRA_KEY = "command";
            final String PAUSE_COMMAND = "pause";

            // The broadcast only reaches a player that listens for this action; nothing confirms
            // that one paused.
            Intent pauseMusicIntent = new Intent(MUSIC_SERVICE_COMMAND_ACTION);
            pauseMusicIntent.putExtra(COMMAND_EXTRA_KEY, PAUSE_COMMAND);
            context.sendBroadcast(pauseMusicIntent);

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                try {
                    // Transient focus with a null listener asks focus-aware players to pause, but
                    // this app is never told when focus changes again; any exception is printed
                    // and swallowed.
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static void muteSteam(boolean bMute, Activity activity) {

        // bMute is passed straight through to setStreamMute on the music stream, so true mutes it
        // and false unmutes it.
        if (activity == null) {
            return;
        }

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (bMute) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
    }

    public static boolean isScreenLock(Context c) {
        KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether the keyguard currently restricts input, which is how the lock screen is
        // detected here.
        return km.inKeyguardRestrictedInputMode();
    }

    public static void vibratePhone(Activity activity, int milliseconds) {
        // A null activity or a non-positive duration skips vibrating.
        if (activity == null || milliseconds <= 0) {
            return;
        }

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 根据毫秒获取格式化的时间显示(含有小数点后的耗时)
     *
     * @param duration
     * @return
     */
    public static String getLimitFormatDuration(int duration) {
        // Negative input is clamped to 0, which formats as "0.0". Tenths are truncated, not
        // rounded. Example: 75340 ms is at least 60000, so minutes = 1, seconds = 15340 / 1000 =
        // 15, tenths = 340 / 100 = 3, giving " 1:15.3"; 9870 ms gives " 9.8".
        int fixedDuration = duration < 0 ? 0 : duration;
        String strChar = "";
        try {
            if (fixedDuration >= 60 * 1000) { // 大于60s
                strChar = String.format(Locale.US, "%2d:%02d.%1d", fixedDuration / (60 * 1000),
                        (fixedDuration % (60 * 1000)) / 1000, (fixedDuration % 1000) / 100);
            } else {
                strChar = String.format(Locale.US, "%2d.%1d", fixedDuration / 1000, (fixedDuration % 1000) / 100);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "ex:" + e.getMessage());
        }
        // The trim removes the leading space that %2d pads onto single-digit minutes or seconds,
        // so " 1:15.3" becomes "1:15.3".
        return strChar.trim();
    }

    /**
     * 根据毫秒得到格式化的时间显示
     */
    public static String getFormatDuration(int duration) {
        String strChar = "";
        int fixedDuration = duration < 0 ? 0 : duration;
        // Adding 500 before dividing rounds to the nearest second. Example: 59600 ms becomes 60 s,
        // which takes the short branch and gives "1:00" after trimming; 3599500 ms becomes 3600 s,
        // which reaches the hour branch as "01:00:00".
        fixedDuration = (fixedDuration + 500) / 1000;// 保留到s
        try {
            if (fixedDuration >= 60 * 60) { // 大于1h
                strChar = String.format(Locale.US, "%02d:%02d:%02d", fixedDuration / 3600,
                        (fixedDuration % 3600) / 60, fixedDuration % 60);
            } else {
                strChar = String.format(Locale.US, "%2d:%02d", (fixedDuration % 3600) / 60,
                        (fixedDuration % 60));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "ex:" + e.getMessage());
        }
        return strChar.trim();
    }

    /**
     * 将格式化的时间字符串转换为毫秒
     *
     * @param timeStr
     * @return
     */
    public static int getFormatDuration(String timeStr) {
        // Parts are read from the end: the last is seconds, the one before is minutes, and the
        // first counts as hours only when there are exactly three parts. Each part is parsed as a
        // whole integer. Example: "1:05" gives 60000 + 5000 = 65000, and "01:02:03" gives 3600000
        // + 120000 + 3000 = 3723000.
        String[] timeArray = timeStr.split(":");
        int millionSecond = 0;
        if (timeArray.length == 3) {
            millionSecond += Integer.valueOf(timeArray[timeArray.length - 3]) * 60 * 60 * 1000;
        }
        millionSecond += Integer.valueOf(timeArray[timeArray.length - 2]) * 60 * 1000;
        millionSecond += Integer.valueOf(timeArray[timeArray.length - 1]) * 1000;
        return millionSecond;
    }

    /**
     * 根据毫秒转换显示的时间格式
     *
     * @param duration
     * @return
     */
    public static String getFloatFormatDuration(int duration) {
        String strChar = "";
        int fixedDuration = duration < 0 ? 0 : duration;
        // The value is truncated to tenths of a second before the split. Example: 3725460 ms gives
        // 37254 tenths, at least 36000, so hours = 1, minutes = 1254 / 600 = 2, seconds = 54 / 10
        // = 5, tenth = 4, giving "01:02:05.4"; 65400 ms gives "1:05.4".
        fixedDuration = fixedDuration / 100;//保留到1/10s
        try {
            if (fixedDuration >= 60 * 60 * 10) { // 大于1h
                strChar = String.format(Locale.US, "%02d:%02d:%02d.%1d", fixedDuration / 36000,
                        (fixedDuration % 36000) / 600, (fixedDuration % 600) / 10, fixedDuration % 10);
            } else {
                strChar = String.format(Locale.US, "%2d:%02d.%1d", (fixedDuration % 36000) / 600,
                        (fixedDuration % 600) / 10, fixedDuration % 10);
            }
        } catch (Exception ex) {

        }
        // A formatting exception is swallowed, which leaves the result as the empty string.
        return strChar.trim();
    }

    /**
     * 根据时间毫秒长度返回相应的"x秒,y分钟z秒,x分钟"形式的格式化字符串
     *
     * @param duration
     * @return
     */
    public static String getDurationStr(int duration, Resources resources) {
        String strChar = "";
        int fixedDuration = duration < 0 ? 0 : duration;
        // Truncates to whole seconds. Example: 125000 ms is 125 s, not a whole number of minutes,
        // so it gives "2" plus the minutes unit, "5" plus the seconds unit; 120000 ms gives "2"
        // plus the singular minute unit; 45900 ms gives "45" plus the seconds unit.
        fixedDuration /= 1000;// 保留秒
        String secondStr = resources.getString(R.string.jallarix_str_com_second_unit);
        if (fixedDuration >= 60) {
            if (fixedDuration % 60 == 0) {//若为整数分钟
                String minuteStr = resources.getString(R.string.jallarix_str_com_minute_unit);
                // The unit strings are appended to the format pattern itself, so a translated unit
                // must not contain a % character.
                strChar = String.format(Locale.US, "%d" + minuteStr, fixedDuration / 60);
            } else {
                String minutesStr = resources.getString(R.string.jallarix_str_com_minutes_unit);
                strChar = String.format(Locale.US, "%d" + minutesStr, fixedDuration / 60) +
                        String.format(Locale.US, "%d" + secondStr, fixedDuration % 60);
            }

        } else {
            strChar = String.format(Locale.US, "%d" + secondStr, fixedDuration);
        }
        return strChar.trim();
    }

    /**
     * 计算文字区域长宽
     *
     * @param content
     * @return
     */
    public static Rect getTextBounds(String content, float fontSize, String fontFilePath) {
        Rect rectText = new Rect();
        // Empty or null content returns the all-zero Rect without building a Paint.
        if (!TextUtils.isEmpty(content)) {
            Paint mPaint = new Paint();
            mPaint.setTextSize(fontSize);
            if (!TextUtils.isEmpty(fontFilePath)) {
                try {
                    // If the font file can't be loaded, the exception is logged and the default
                    // typeface is kept, so measuring still goes ahead.
                    Typeface typeface = Typeface.createFromFile(fontFilePath);
                    mPaint.setTypeface(typeface);
                } catch (Exception ex) {
                    LogUtils.i(TAG, "exception:" + ex.getMessage());
                }

            }
            mPaint.setTextAlign(Paint.Align.CENTER);
            rectText = getTextBounds(content, mPaint);
        }

        return rectText;
    }

    /**
     * 计算文字区域长宽
     *
     * @param content
     * @return
     */
    public static Rect getTextBounds(String content, Paint mPaint) {
        Rect rectText = new Rect();

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The height spans the font's full top-to-bottom metrics, so it is the same for every
        // string at this size and typeface, not the glyphs' ink height.
        float textHeight = fm.bottom - fm.top;

        // The width is the advance width from measureText; both sides are truncated to int and the
        // rect is anchored at the origin.
        float textWidth = mPaint.measureText(content);
        rectText.left = 0;
        rectText.top = 0;
        rectText.right = (int) textWidth;
        rectText.bottom = (int) textHeight;
        return rectText;
    }

    /**
     * 根据locale找到对应的语言ID
     * 默认是英文
     *
     * @param locale
     * @return
     */
    public static int featchLanguageID(Locale locale) {
        // 1033 for en;4 for cn
        int language = 1033;
        // Any language other than "zh", including a null locale, keeps the 1033 default; the "en"
        // branch assigns that same value again.
        if (locale != null) {
            String strLocalLanguage = locale.getLanguage();
            if (TextUtils.equals(strLocalLanguage, "zh")) {
                language = 4;
            } else if (TextUtils.equals(strLocalLanguage, "en")) {
                // 1033 for en;4 for cn
                language = 1033;
            }
        }
        return language;
    }

    /**
     * 判断locale是否为中文
     * locale为空时视为中文
     *
     * @param locale
     * @return
     */
    public static boolean isChinise(Locale locale) {
        if (locale != null) {
            // Only the language code is compared, so every Chinese locale matches whatever its
            // region or script.
            String strLocalLanguage = locale.getLanguage();
            if (TextUtils.equals(strLocalLanguage, "zh")) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取当前的显示密度
     *
     * @param context
     * @return
     */
    public static synchronized float getCurDisplayDensity(Context context) {
        // The context is cast to Activity, so callers must pass one. Being a synchronized static
        // method, it shares the class lock with the back-light methods.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * 把当前的dpi值折算到映射中应该获取到的值
     *
     * @param context
     * @param currDpi
     * @return
     */
    public static int getFitDpFromMdpi(Context context, int currDpi) {
        float curDensity = getCurDisplayDensity(context);
        // Divides a pixel value by density and rounds half up. Example: 301 px at density 2.0
        // gives 150.5 + 0.5 = 151.
        return (int) (currDpi / curDensity + 0.5);
    }

    /**
     * 把dp值转换为实际像素
     *
     * @param dp
     * @return
     */
    public static int getFitPxFromDp(float dp) {
        // Uses the density held in Constants.mDeviceDensity instead of a Context. Example: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px; adding 0.5 before the cast rounds half up only
        // for non-negative products.
        return (int) (Constants.mDeviceDensity * dp + 0.5);
    }

    public static boolean isScreenSizeSupported(WindowManager wlWindowManager) {
        boolean ret = false;

        Display display = wlWindowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int[][] screenSize = Constants.ARRAY_SUPPORTED_SCREEN_SIZE;

        int i = 0;
        for (i = 0; i < screenSize.length; i++) {
            // Each row of the table is a size pair, and the display matches in either orientation,
            // so a row of 1080 by 1920 also accepts a display of 1920 by 1080.
            if ((width == screenSize[i][0] && height == screenSize[i][1]) ||
                    (width == screenSize[i][1] && height == screenSize[i][0])) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public static QClip copyClip(QClip sourceClip) {

        if (sourceClip != null) {
            QClip clip = new QClip();
            // duplicate returning 0 means success. On any other result the half-built copy is
            // uninitialised and null is returned, so a non-null result is always a duplicated clip
            // that the caller then owns.
            int ret = sourceClip.duplicate(clip);
            if (ret != 0) {
                clip.unInit();
                clip = null;
            }
            return clip;
        }
        return null;
    }

    /**
     * Upper bound on pixels in a thumbnail surface, used by getAlignedFitSize.
     */
    private static final int MAX_THUMBNAIL_PIXELS = 409600;

    // 缩小尺寸直到像素数不超过上限，宽高按4对齐
    private static MSize getAlignedFitSize(int width, int height) {
        int fitWidth = width;
        int fitHeight = height;
        int reduceTimes = 1;
        // The divisor grows by one until the reduced area fits the cap, then each side is rounded
        // down to a multiple of 4 (division binds tighter than the shifts). Example: 1000x750 has
        // 750000 pixels, over the cap; divisor 2 gives 500x375 = 187500, which fits, and 375
        // aligns down to 372, giving 500x372. Sides below 4 after dividing become 0. Feeding the
        // result back in returns it unchanged.
        while (fitWidth / reduceTimes * (fitHeight / reduceTimes) > MAX_THUMBNAIL_PIXELS) {
            reduceTimes++;
        }
        fitWidth = (fitWidth / reduceTimes >> 2) << 2;
        fitHeight = (fitHeight / reduceTimes >> 2) << 2;
        return new MSize(fitWidth, fitHeight);
    }

    /**
     * accurate is used when the thumbnail manager is created, while isAccurate goes to the
     * per-frame grab. The return is either a QBitmap (isQPaf true) or an Android Bitmap, so
     * callers cast according to the flag they passed; null means failure.
     */
    public static Object getClipThumbnail(QClip clip, int timestamp, int width, int height, boolean isAccurate, boolean isQPaf, int thumbnailType, boolean accurate, boolean isUseSharedSurface) {
        Object retObj = null;
        int fitWidth = width;
        int fitHeight = height;
        MSize fitSize = getAlignedFitSize(fitWidth, fitHeight);
        fitWidth = fitSize.width;
        fitHeight = fitSize.height;
        if (clip != null) {
            // The manager is created at the already fitted size; createClipThumbnailManager fits
            // it again, which leaves it unchanged.
            if (createClipThumbnailManager(clip, fitWidth, fitHeight, thumbnailType, accurate, isUseSharedSurface) != 0) {
                return retObj;
            }
            QBitmap qBitmap = QBitmapFactory.createQBitmapBlank(fitWidth, fitHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
            if (qBitmap != null) {

                // Whether the grab succeeds or fails, the manager is destroyed afterwards, so each
                // call creates and tears down its own manager.
                int iRet = getClipThumbnail(clip, qBitmap, timestamp, isAccurate);
                if (iRet != 0) {
                    if (!qBitmap.isRecycled()) {
                        qBitmap.recycle();
                    }
                    clip.destroyThumbnailManager();
                    retObj = null;
                } else {
                    clip.destroyThumbnailManager();

                    if (isQPaf) {
                        retObj = qBitmap;
                    } else {
                        // After conversion the QBitmap is recycled, leaving the Android Bitmap as
                        // the only surviving image.
                        Bitmap androidBitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
                        if (!qBitmap.isRecycled()) {
                            qBitmap.recycle();
                        }
                        retObj = androidBitmap;
                    }
                }

            }

        }
        return retObj;
    }

    /**
     * Same flow as getClipThumbnail, with three differences: the QBitmap shares memory with an
     * Android bitmap, the frame comes from getClipKeyFrameThumbnail, and the manager is created
     * with the default type and its accurate flag set to false.
     */
    public static Object getRGB32ClipThumbnail(QClip clip, int timestamp, int width, int height, boolean isAccurate, boolean isQPaf, boolean isUseSharedSurface) {
        Object retObj = null;
        int fitWidth = width;
        int fitHeight = height;
        MSize fitSize = getAlignedFitSize(fitWidth, fitHeight);
        fitWidth = fitSize.width;
        fitHeight = fitSize.height;
        if (clip != null) {
            if (createClipThumbnailManager(clip, fitWidth, fitHeight, false, isUseSharedSurface) != 0) {
                return retObj;
            }
            QBitmap qBitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(fitWidth, fitHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
            if (qBitmap != null) {

                int iRet = getClipKeyFrameThumbnail(clip, qBitmap, timestamp, isAccurate);
                if (iRet != 0) {
                    if (!qBitmap.isRecycled()) {
                        qBitmap.recycle();
                    }
                    clip.destroyThumbnailManager();
                    retObj = null;
                } else {
                    clip.destroyThumbnailManager();
                    if (isQPaf) {
                        retObj = qBitmap;
                    } else {
                        Bitmap androidBitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
                        if (!qBitmap.isRecycled()) {
                            qBitmap.recycle();
                        }
                        retObj = androidBitmap;
                    }
                }
            }
        }
        return retObj;
    }

    public static Object getClipThumbnail(QClip clip, int timestamp, int size, boolean isAccurate, boolean isQPaf, boolean isUseSharedSurface) {
        // Square variant: size is used for both sides, with the default thumbnail type and an
        // accurate manager.
        return getClipThumbnail(clip, timestamp, size, size, isAccurate, isQPaf, 65538, true, isUseSharedSurface);
    }

    public static int getClipThumbnail(QClip clip, QBitmap bitmap, int timestamp, boolean isAccurate) {
        int iRet;
        try {
            // Returns the engine's result code, where 0 means success; null arguments give 2, and
            // an IllegalArgumentException from the engine is logged and mapped to 1044482. Other
            // exceptions propagate to the caller.
            if (clip != null && bitmap != null) {
                iRet = clip.getThumbnail(bitmap, timestamp, isAccurate);
            } else {
                iRet = 2;
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "exception:" + e.getMessage());
            iRet = 1044482;
        }

        return iRet;
    }

    public static int getClipKeyFrameThumbnail(QClip clip, QBitmap bitmap, int timestamp, boolean isAccurate) {
        int iRet;
        // Unlike getClipThumbnail, a recycled bitmap is also rejected with 2, and exceptions are
        // not caught here.
        if (clip != null && bitmap != null && !bitmap.isRecycled()) {
            iRet = clip.getKeyframe(bitmap, timestamp, isAccurate, 2);
        } else {
            iRet = 2;
        }
        return iRet;
    }

    public static int createClipThumbnailManager(QClip clip, int width, int height, boolean isAccurate, boolean isUseSharedSurface) {
        // Delegates with the default thumbnail type 65538, the same default used by the square
        // getClipThumbnail overload.
        return createClipThumbnailManager(clip, width, height, 65538, isAccurate, isUseSharedSurface);
    }

    public static int createClipThumbnailManager(QClip clip, int width, int height, int thumbnailType, boolean isAccurate, boolean isUseSharedSurface) {
        // A null clip or a non-positive side returns 2 before any engine call, and so does a
        // missing rotation property.
        if (clip == null || width <= 0 || height <= 0) {
            return 2;
        }

        int fitWidth = width;
        int fitHeight = height;
        MSize fitSize = getAlignedFitSize(fitWidth, fitHeight);
        fitWidth = fitSize.width;
        fitHeight = fitSize.height;

        Integer rotate = (Integer) clip.getProperty(12289);
        if (rotate == null) {
            return 2;
        }

        boolean bSwapDimension = false;
        // Only when the rotation property equals 2 is the stream size limited to the window-fitted
        // rect; otherwise the full video size is used, so fitWidth and fitHeight matter only in
        // this case.
        if (2 == rotate) {
            bSwapDimension = true;
        }


        // If the clip has no video info, both stream dimensions stay 0 and are passed on that way.
        QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);

        int streamWidth = 0;
        int streamHeight = 0;
        if (videoInfo != null) {
            Rect videoRect = new Rect(0, 0, videoInfo.get(3), videoInfo.get(4));
            Rect windowRect = new Rect(0, 0, fitWidth, fitHeight);
            Rect windowVideoRect = getFitOutRect(videoRect, windowRect);
            if (bSwapDimension) {
                streamWidth = Math.min(videoRect.width(), windowVideoRect.width());
            } else {
                streamWidth = videoInfo.get(3);
            }

            if (bSwapDimension) {
                streamHeight = Math.min(videoRect.height(), windowVideoRect.height());
            } else {
                streamHeight = videoInfo.get(4);
            }

            //对齐
            if (streamWidth % 4 != 0) {
                // Rounds the width up to a multiple of 4. Example: 1082 gives (1085 / 4) * 4 =
                // 1084.
                streamWidth = ((streamWidth + 3) / 4) * 4;
            }

            logE(TAG, "CreateClipThumbnailManager: streamWidth = " + streamWidth + " streamHeight = " + streamHeight);
        }

        int ret = 0;
        // The two engine overloads differ only in whether the accurate flag is passed.
        if (isAccurate) {
            ret = clip.createThumbnailManager(ComUtil.calcAlignValue(streamWidth, 4), ComUtil.calcAlignValue(streamHeight, 4), thumbnailType, isAccurate, isUseSharedSurface);
        } else {
            ret = clip.createThumbnailManager(ComUtil.calcAlignValue(streamWidth, 4), ComUtil.calcAlignValue(streamHeight, 4), thumbnailType, isUseSharedSurface);
        }
        return ret;
    }

    public static Rect getFitOutRect(Rect sourceRect, Rect targetRect) {
        Rect fitRect = sourceRect;
        // Returns a rect with the source's aspect ratio that fully covers the target and is
        // centred on it, so the overflow is cropped. Invalid or empty input returns sourceRect
        // itself, the same object. Example: source 1920x1080 on target 400x400 gives width 768000
        // / 1080 = 711, xDiff = -311, left -155 and right 556; the odd width then becomes 712,
        // giving (-155, 0, 557, 400).
        if (sourceRect != null && sourceRect.width() > 0 && sourceRect.height() > 0 && targetRect != null && targetRect.width() > 0 && targetRect.height() > 0) {

            Rect dstRect = new Rect(0, 0, targetRect.width(), targetRect.height());

            // Cross-multiplying compares aspect ratios without division: a wider source keeps the
            // target height and stretches the width; otherwise the width is kept and the height
            // stretches.
            if (sourceRect.width() * targetRect.height() > targetRect.width() * sourceRect.height()) {
                dstRect.right = sourceRect.width() * targetRect.height() / sourceRect.height();
            } else {
                dstRect.bottom = sourceRect.height() * targetRect.width() / sourceRect.width();
            }

            int xDiff = targetRect.width() - dstRect.width();
            int yDiff = targetRect.height() - dstRect.height();
            dstRect.left += (xDiff / 2);
            dstRect.right += (xDiff / 2);
            dstRect.top += (yDiff / 2);
            dstRect.bottom += (yDiff / 2);
            //矩形框宽高最好都不要小于2
            if (dstRect.width() < 2) {
                dstRect.right = 2;
            }
            if (dstRect.height() < 2) {
                dstRect.bottom = 2;
            }

            //宽度和高度尽量都是偶数
            if (dstRect.width() % 2 != 0) {
                // An odd side is made even by growing the right or bottom edge by one pixel.
                dstRect.right += 1;
            }

            if (dstRect.height() % 2 != 0) {
                dstRect.bottom += 1;
            }

            fitRect = dstRect;
        }
        return fitRect;
    }

    /**
     * 创建QSessionStream
     *
     * @param clip
     * @param displayContext
     * @param decoderType    解码器类型
     * @return
     */
    public static QSessionStream createClipStream(QClip clip, QDisplayContext displayContext, int decoderType) {
        PerfBenchmark.startBenchmark("OP_Clip_Stream_Create");
        QSessionStream qStream = null;
        if (clip != null) {
            Log.e(TAG, "createClipStream decoderType=" + decoderType);
            // The clip's range property is rewritten to start at 0 and span the real video
            // duration, then stored back on the clip before the stream opens.
            QRange clipRange = ((QRange) clip.getProperty(12292));
            if (clipRange != null) {
                int trimStartPosition = 0;

                clipRange.set(0, trimStartPosition);
                clipRange.set(1, clip.getRealVideoDuration());

                clip.setProperty(12292, clipRange);
                // The clip itself is passed as the source session, which compiles because QClip is
                // assignable to QSession; the frame size 0x0 and a null param clip are passed
                // through to the engine.
                qStream = createStream(2, clip, 0, 0, clipRange, null, displayContext, decoderType);
            } else {
                PerfBenchmark.endBenchmark("OP_Clip_Stream_Create");
            }
        }
        return qStream;
    }

    /**
     * 创建并打开QSessionStream
     *
     * @param streamType stream类型
     */
    public static QSessionStream createStream(int streamType,
                                              QSession srcSession,
                                              int frameWidth,
                                              int frameHeight,
                                              QRange range,
                                              QClip param,
                                              QDisplayContext displayContext,
                                              int decoderType) {
        QSessionStream qStream = null;
        // Without a source session or a display context nothing is opened and null is returned.
        if (srcSession != null && displayContext != null) {
            // open sessionStream
            QSessionStream tempstream = new QSessionStream();
            QSessionStreamOpenParam openParam = new QSessionStreamOpenParam();

            openParam.mDecoderUsageType = decoderType;
            openParam.mFrameSize.mWidth = frameWidth;
            openParam.mFrameSize.mHeight = frameHeight;

            openParam.mRange = range;

            QRect rect = displayContext.getScreenRect();

            // The render target takes the width and height of the display context's screen rect.
            openParam.mRenderTargetSize.mWidth = rect.right - rect.left;
            openParam.mRenderTargetSize.mHeight = rect.bottom - rect.top;
            openParam.mResampleMode = displayContext.getResampleMode();
            openParam.mRotation = displayContext.getRotation();
            int nRet = tempstream.open(streamType, param, srcSession, openParam);
            // Only an open result of 0 hands the stream back; the caller then owns it and closes
            // it through releaseStream.
            if (nRet == 0) {
                qStream = tempstream;
            }
        }
        return qStream;
    }

    public static void releaseStream(QSessionStream stream) {
        if (stream != null) {
            stream.close();
        }
    }

    /**
     * 获取QDisplayContext对象
     *
     * @param view
     * @return
     */
    public static QDisplayContext getDisplayContext(View view, int resizeMode) {
        // The view must already be laid out: before layout its size is 0 and null is returned.
        int width = view.getWidth();
        int height = view.getHeight();
        LogUtils.i(TAG, "getDisplayContext width=" + width + ";height=" + height);
        QDisplayContext displayContext = null;
        if (width > 0 && height > 0) {
            QRect rect = new QRect(0, 0, width, height);
            // The same full-view rect serves as both the screen region and the transform rect,
            // with display type 3.
            displayContext = new QDisplayContext(rect, rect, // the dst screen region, trans_image
                    0,                               // degree of the matrix
                    0, 0,                            // mirror flag
                    3,                               // display type
                    resizeMode);                            // resize mode
        }
        return displayContext;
    }

    public static QDisplayContext getDisplayContext(int width,
                                                    int height,
                                                    int resizeMode,
                                                    Object previewWindow) {
        QDisplayContext displayContext = null;
        if (width > 0 && height > 0) {
            QRect rect = new QRect(0, 0, width, height);
            // This variant uses display type 65537 and attaches the preview window as the surface
            // holder.
            displayContext =
                    new QDisplayContext(rect,                            // the dst screen region, trans_image
                            rect,                            // the dst screen region, trans_image
                            0,                               // degree of the matrix
                            0, 0,                            // mirror flag
                            65537,                           // display type
                            resizeMode);                            // resize mode

            if (displayContext != null) {
                displayContext.setSurfaceHolder(previewWindow);
            }
        }

        return displayContext;
    }

    public static QDisplayContext getCropDisplayContext(MSize viewSize, MSize streamSize, int resizeMode,
                                                        Object previewWindow) {
        QDisplayContext displayContext = null;
        // All four sides must be positive, or null is returned.
        if (viewSize.width > 0 && viewSize.height > 0 && streamSize.width > 0 && streamSize.height > 0) {
            int left = 0;
            int top = 0;
            int width = 0;
            int height = 0;
            MSize fitSize = ComUtil.getFitOutSize(streamSize, viewSize);
            // When the fitted size shares any side with the view, that size is centred in the view
            // by halving the difference on each axis.
            if (viewSize.width == fitSize.width || viewSize.width == fitSize.height ||
                    viewSize.height == fitSize.width || viewSize.height == fitSize.height) {
                left = (viewSize.width - fitSize.width) / 2;
                top = (viewSize.height - fitSize.height) / 2;
                width = fitSize.width;
                height = fitSize.height;
            } else {
                // In this branch the offsets are centred on targetFitSize, while width and height
                // still come from fitSize.
                MSize targetFitSize = ComUtil.getTargetFitSize(new MSize(fitSize.width, fitSize.height), viewSize);
                left = (viewSize.width - targetFitSize.width) / 2;
                top = (viewSize.height - targetFitSize.height) / 2;
                width = fitSize.width;
                height = fitSize.height;
            }

            QRect displayRect = new QRect(left, top, left + width, top + height);
            displayContext = new QDisplayContext(displayRect, displayRect,  // the dst screen region, trans_image
                    0,                               // degree of the matrix
                    0, 0,                            // mirror flag
                    3,                               // display type
                    resizeMode);                            // resize mode

            if (displayContext != null) {
                displayContext.setSurfaceHolder(previewWindow);
            }
        }
        return displayContext;
    }

    public static QDisplayContext getDisplayContext(int width,
                                                    int height,
                                                    int resizeMode,
                                                    int pixelFormat,
                                                    Object previewWindow) {
        QDisplayContext displayContext = null;
        if (width > 0 && height > 0) {
            QRect rect = new QRect(0, 0, width, height);
            // pixelFormat is passed in the display-type slot that the other variants fill with a
            // fixed constant.
            displayContext =
                    new QDisplayContext(rect,                            // the dst screen region, trans_image
                            rect,                            // the dst screen region, trans_image
                            0,                               // degree of the matrix
                            0, 0,                            // mirror flag
                            pixelFormat,                     // display type
                            resizeMode);                            // resize mode

            if (displayContext != null) {
                displayContext.setSurfaceHolder(previewWindow);
            }
        }
        return displayContext;
    }

    public static MSize getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The default display's current size, so width and height swap when the device rotates.
        return new MSize(display.getWidth(), display.getHeight());
    }

    public static boolean isLandScape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;

        return Configuration.ORIENTATION_LANDSCAPE == orientation;
    }


    public static int getDeCodeType() {
        AppPreferencesSetting instance = AppPreferencesSetting.getInstance();

        int type;

        // One preference, "pref_encode", selects hardware coding for both decode and encode.
        // Decoding gives 4 when it is set and the API level is Jelly Bean or higher, and 2
        // otherwise.
        boolean bHWCodec = instance.getAppSettingBoolean("pref_encode", false);
        DeviceInfo.getModule();
        if (bHWCodec && ApiHelper.JELLY_BEAN_AND_HIGHER) {
            type = 4;
        } else {
            type = 2;
        }

        return type;
    }

    public static int getEnCodeType() {

        AppPreferencesSetting instance = AppPreferencesSetting.getInstance();
        int type;
        boolean bHWCodec = instance.getAppSettingBoolean("pref_encode", false);
        DeviceInfo.getModule();
        // Encoding with hardware needs the Jelly Bean MR2 API flag as well as the preference,
        // giving 1024, and 512 otherwise.
        if (bHWCodec && ApiHelper.JELLY_BEAN_MR2_AND_HIGHER) {
            type = 1024;
        } else {
            type = 512;
        }
        return type;
    }

    public static String getRealPathFromURI(Uri contentUri, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle; the value read is the DATA
        // column of the first row.
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 设置图片圆角
     *
     * @param bitmap
     * @return
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Builds a new ARGB_8888 bitmap and leaves the source bitmap untouched.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        final float roundCorner = roundPx;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // The rounded rect acts as an alpha mask. With SRC_IN the source bitmap is kept only where
        // the mask is opaque, so the grey colour never shows and the corners stay transparent.
        canvas.drawRoundRect(rectF, roundCorner, roundCorner, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 显示软键盘
     *
     * @param view
     * @param context
     */
    public static void showSoftInputKeyBoard(View view, Context context) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it hides a keyboard that is already
            // shown; the view is only checked for null and is not focused.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    0);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public static void hideSoftInputKeyBoard(View view, Activity activity) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getBaseContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when it is active for this view, using the view's window
            // token.
            if (imm.isActive(view)) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 获取当前MOBILE SDK 版本
     *
     * @return
     */
    public static int getSDKVersion() {
        return Integer.parseInt(Build.VERSION.SDK);
    }

    /**
     * Sums getTop of the view and of every View ancestor, stopping at the first parent that is not
     * a View, so the result is relative to the window's root; scroll offsets and translations are
     * not included.
     */
    public static int getViewY(View view) {
        int top = 0;
        // 按照父窗口逐层叠加位置，直到找不到父组件
        if (view != null) {
            top = view.getTop();
            while (true) {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof View) {
                    View parentView = (View) parent;
                    top += parentView.getTop();
                    view = parentView;
                } else {
                    break;
                }
            }
        }
        return top;
    }

    /**
     * Same walk as getViewY, summing getLeft along the chain of View parents.
     */
    public static int getViewX(View view) {
        int left = 0;
        if (view != null) {
            left = view.getLeft();
            while (true) {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof View) {
                    View parentView = (View) parent;
                    left += parentView.getLeft();
                    view = parentView;
                } else {
                    break;
                }
            }
        }
        return left;
    }

    /**
     * 获取配置中的最大项目时长
     *
     * @return
     */
    public static int getMaxStoryBoardDuration() {
        //限制最大视频时长
        int maxStoryboardDuration = CommonConfigure.MAX_STORY_BOARD_DURATION;
        // A negative configured maximum is clamped to 0.
        maxStoryboardDuration = Math.max(0, maxStoryboardDuration);
        LogUtils.i(TAG, "maxStoryboardDuration=" + maxStoryboardDuration);
        return maxStoryboardDuration;
    }

    /**
     * Recurses through the whole subtree, so every descendant gets the same enabled state; view
     * must be non-null.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    public static RectF getViewRect(View view) {
        int left = 0;
        int top = 0;
        if (view != null) {
            // Width and height are read before the loop, which reassigns view to its ancestors.
            int width = view.getWidth();
            int height = view.getHeight();
            left = view.getLeft();
            top = view.getTop();
            while (true) {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof View) {
                    View parentView = (View) parent;
                    left += parentView.getLeft();
                    top += parentView.getTop();
                    view = parentView;
                } else {
                    break;
                }
            }
            RectF rect = new RectF(left, top, left + width, top + height);
            return rect;
        }
        return null;
    }

    @Deprecated
    public synchronized static void controlBackLight(boolean bShow, Activity activity) {
    }

    /**
     * 提供多地控制屏幕常亮的功能
     * 每次进入需要保持常亮的地点时需要调用true，退出时需要调用false。确保true和false是次数相等。
     */
    private static Map<Integer, Integer> backLightCounts = new LinkedHashMap<>();

    public synchronized static void controlBackLightV2(boolean bShow, Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                try {
                    int activityKey = activity.hashCode();
                    // Each true adds one and each false takes one away, and the flag stays on
                    // while the count is positive. Example: true, true, false leaves 1 and keeps
                    // the screen on; another false reaches 0, clears the flag and removes the
                    // entry. An extra false on an absent entry gives -1, which also clears it, so
                    // no negative count is ever stored.
                    Integer backLightCount = backLightCounts.get(activityKey);
                    if (backLightCount == null) {
                        backLightCount = 0;
                    }

                    if (bShow) {
                        backLightCount++;
                    } else {
                        backLightCount--;
                    }

                    if (backLightCount > 0) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        backLightCounts.put(activityKey, backLightCount);
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        backLightCounts.remove(activityKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized static void closeBackLightV2(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                try {
                    int activityKey = activity.hashCode();
                    // Drops the count and clears the flag no matter how many true calls are still
                    // outstanding.
                    backLightCounts.remove(activityKey);

                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * java.color 转 engine color(交换R和B通道)
     *
     * @param color
     * @return
     */
    public static int translateToEngineColor(int color) {
        // Swaps the red and blue bytes and keeps alpha and green. Example: 0x80112233 becomes
        // 0x80332211.
        return (color & 0xff000000) | (color & 0x0000ff00) | ((color & 0xff) << 16) | ((color & 0x00ff0000) >> 16);
    }

    /**
     * engine color 转 java.color(交换R和B通道并取反alpha)
     *
     * @param color
     * @return
     */
    public static int translateToJavaColor(int color) {
        // The arithmetic shift sign-extends, and the complement then turns alpha a into 255 - a.
        // Example: 0x80332211 gives color >> 24 = -128, complemented to 127, so the result is
        // 0x7F112233; an alpha of 0x00 becomes 0xFF.
        return (~(color >> 24) << 24) | (color & 0x0000ff00) | ((color & 0xff) << 16) | ((color & 0x00ff0000) >> 16);
    }

    /**
     * 获取录音的录音path
     *
     * @return
     */
    public static String getRecorderPath(String rootPath) {
        String audioPath = Util.featchAudioPath(rootPath);
        // The audio directory is created, with any missing parents, before the path is returned.
        ExplorerUtilFunc.CreateMultilevelDirectory(audioPath);
        Calendar calendar = new GregorianCalendar();
        Date currDate = new Date();
        calendar.setTime(currDate);
        // The name is built from local time as record_YYYYMMDD_HHMMSS; MONTH is zero-based, hence
        // the +1. Two calls within the same second give the same name, and the name is appended to
        // audioPath with no separator added.
        String timeStamp = "record" + String.format(Locale.US,
                "_%04d%02d%02d_%02d%02d%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        String path = audioPath + timeStamp + ".mp4";
        LogUtils.i(TAG, "getRecordPath in,path:" + path);
        return path;
    }

    /**
     * 计算单元位置改变后当前焦点位置
     *
     * @param deletePos   单元原位置
     * @param insertOrAdd 单元新位置
     * @param curPos      当前焦点位置
     * @return
     */
    public static int calcFocusIndex(int deletePos, int insertOrAdd, int curPos) {
        // 仅当焦点位置受影响时做处理
        boolean isChanged = !((deletePos < curPos && insertOrAdd < curPos) || (deletePos > curPos && insertOrAdd > curPos));
        // Focus stays put when the old and new positions are both strictly before it or both
        // strictly after it. Otherwise focus follows the moved unit, or shifts by one. Example:
        // moving 5 to 2 with focus 3 gives 4; moving 1 to 6 with focus 3 gives 2; moving 5 to 3
        // with focus 3 gives 4, since the insert pushes the focused unit down.
        if (isChanged) {
            if (curPos == deletePos) {
                return insertOrAdd;
            } else if (curPos < deletePos) {
                return curPos + 1;
            } else {
                return curPos - 1;
            }
        } else {
            return curPos;
        }
    }

    /**
     * 判断文件是否为用户不可见的路径，如果判断为非系统路径，则用户可见
     *
     * @param filePath
     * @return
     */
    public static boolean isUserInvisibleFile(String filePath) {
        // A missing file is always reported as visible; an existing one is invisible only if its
        // path contains the media storage relative path.
        if (FileUtils.isFileExisted(filePath)) {
            if (filePath.contains(CommonConfigure.
                    getMediaStorageRelativePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置View的可用性
     *
     * @param enable
     * @param view
     */
    public static void updateView(boolean enable, View view) {
        if (view != null) {
            // Only alpha changes, to 0.1 when disabled; setEnabled is not called, so the view
            // still receives touches.
            view.setAlpha(enable ? 1.0f : 0.1f);
        }
    }

    /**
     * 获取当前所有effect的range List
     *
     * @param editorEffectList
     * @return
     */
    public static ArrayList<Range> getEffectRangeList(ArrayList<EffectDataModel> editorEffectList) {
        ArrayList<Range> rangeList = new ArrayList<Range>();
        if (editorEffectList != null && editorEffectList.size() > 0) {

            // One new Range per effect, built from its destination range in list order; null or
            // empty input gives an empty list.
            for (EffectDataModel effectInfoModel : editorEffectList) {
                rangeList.add(new Range(effectInfoModel.getmDestRange()));
            }
        }

        return rangeList;
    }

    /**
     * 将QRange 转换为 Range
     *
     * @param qrange
     * @return
     */
    public static Range translateQRangeToRange(QRange qrange) {
        Range range = null;
        if (qrange != null) {
            // Element 0 becomes the Range position and element 1 its length; null input gives
            // null.
            int pos = qrange.get(0);
            int len = qrange.get(1);
            range = new Range(pos, len);
        }
        return range;
    }

    /**
     * 获取当前文字范围在slide上层的位置范围(即相对于slide的位置)
     *
     * @param slideRange
     * @param textParaRange
     * @return
     */
    public static Range getCurTextRangeRelateToClipRange(QRange slideRange, QRange textParaRange) {
        Range curTextParaRange = null;
        if (slideRange != null && textParaRange != null) {
            curTextParaRange = new Range();
            int startPos = 0;//当前文字开始位置相对于slide的位置
            int playLen = 0;//文字的长度

            int textStartTime = textParaRange.get(0);
            int textEndTime = textParaRange.get(1);

            int curClipStartTime = slideRange.get(0);
            int curClipEndTime = slideRange.get(1);

            // Both ranges hold a start at index 0 and a length at index 1, so the text ends at
            // textStartTime + textEndTime. A length of -1 or less marks the text as disabled,
            // which takes the first branch and covers the whole slide.
            boolean isTextEnable = textEndTime > -1;

            boolean textStartOutOfClip = textStartTime - curClipStartTime < 0;
            boolean textEndOutOfClip = (textStartTime + textEndTime > curClipStartTime + curClipEndTime) && isTextEnable;
            // The result is relative to the slide start. Example with slide (1000, 4000): text
            // (500, 6000) sticks out at both ends and gives (0, 4000); text (4000, 2000) ends past
            // 5000 and gives (3000, 1000); text (500, 1000) starts early and gives (0, 500); text
            // (2000, 1500) lies inside and gives (1000, 1500).
            if ((textStartOutOfClip && textEndOutOfClip) || !isTextEnable) {//文字在当前范围外
                startPos = 0;
                playLen = curClipEndTime;
            } else if (textEndOutOfClip) {//开始位置在当前范围内
                startPos = textStartTime - curClipStartTime;
                playLen = curClipEndTime - startPos;
            } else if (textStartOutOfClip) {//结束位置在当前范围内
                startPos = 0;
                int fixedStartTime = textStartTime - curClipStartTime;
                playLen = fixedStartTime + textEndTime;
            } else {//文字整体在当前范围内
                startPos = textStartTime - curClipStartTime;
                playLen = textEndTime;
            }
            curTextParaRange.setmPosition(startPos);
            curTextParaRange.setmTimeLength(playLen);
        }
        return curTextParaRange;
    }
}
