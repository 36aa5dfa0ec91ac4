/*
 * Converts text overlay geometry between per-10000 relative units, stream pixels and on-screen
 * view pixels, measures and sizes text with Android Paint, and renders subtitle bubbles through
 * the jallarix engine. The static initializer picks a font file and typeface once. Every
 * Paint-based measurement and SVG generation here reads that shared state. Most rect helpers
 * express positions as fractions of a frame scaled to SCALE_NORM, so 5000 is the midpoint.
 * getScaleValue and getAbsoluteValue are the two conversion primitives the rect methods build on.
 * generateSubtitleBitmap measures a bubble, writes the fitted size back into the caller's
 * ScaleRotateViewState, then renders it.
 */
package com.dordeno.jallarix.videoeditor.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;
import com.dordeno.jallarix.common.utils.Typefaces;
import com.dordeno.jallarix.videoeditor.util.TTFParser;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class SvgTextManager {

    /**
     * Full extent of a relative coordinate axis. A rect of (0,0,10000,10000) covers the whole
     * frame.
     */
    public static final int SCALE_NORM = 10000;
    public static final String TEMP_FILE_PREFIX = "JallaRix_tmp_editor_";
    public static final String TEMP_FILE_EXT = ".svg";

    private static final String TAG = "SvgTextManager_Log";

    /**
     * Default font path. It is kept if the static initializer throws before TTFParser returns a
     * path.
     */
    public static String FONT_FAMILY_FILE = "/system/fonts/DroidSansFallback.ttf";
    /**
     * Shared typeface for all Paint measurements. It stays null if loading fails, and the
     * measuring methods then use Paint's default typeface.
     */
    public static Typeface SANS_TYPE_FACE =null;

    static {
        // Runs once at class load. Any exception is only logged, so later calls still work with
        // whatever values were set before the failure.
        try {
            FONT_FAMILY_FILE = TTFParser.getBestFontFilePath();
            SANS_TYPE_FACE = Typefaces.get(null, FONT_FAMILY_FILE);
        } catch (Exception e) {
            LogUtils.i(TAG, "exception:" + e.getMessage());
        }
    }

    /**
     * Emits two uppercase hex digits per byte, so {0x0A, 0xFF} gives "0AFF" and an empty array
     * gives "". The result is built by repeated string concatenation.
     */
    public static String bytes2HexString(byte[] b) {
        String resultHexString = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            resultHexString += hex.toUpperCase(Locale.US);
        }
        return resultHexString;
    }

    /**
     * Returns false for null text or path, for a nonzero engine return code, or for any exception.
     * It returns true only when generateSVGFile reports 0.
     */
    public static boolean createSVGFile(String text, int textColor, String path) {
        if (path == null || text == null) {
            return false;
        }
        boolean ret = true;

        // swap red and blue channels (RGB -> BGR)
        int color = textColor & 0x00FFFFFF;
        // Alpha is dropped before the swap. For example, 0xFF112233 becomes 0x00112233 and then
        // 0x00332211 after red and blue trade places; green stays put.
        color =
                (((color & 0x00FF0000) >> 16) | ((color & 0x000000FF) << 16) | (color & 0x0000FF00));
        try {
            // Uses the shared FONT_FAMILY_FILE chosen in the static initializer, so SVG text
            // matches the font used for Paint measurement.
            int rc = QUtils.generateSVGFile(path, FONT_FAMILY_FILE, null, text, 0, color);
            if (rc != 0) {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
            LogUtils.i(TAG, "exception:" + e.getMessage());
        }

        return ret;
    }

    /**
     * Asks FileUtils for an unused name in the inner app data directory, built from the temp
     * prefix and the .svg extension. The result is meant as the path argument for createSVGFile.
     */
    public static String createSvgFilePath() {
        return FileUtils.getFreeFileName(CommonConfigure.APP_DATA_PATH_INNER,
                TEMP_FILE_PREFIX, TEMP_FILE_EXT, 0);
    }


    /**
     * Grows the size one point at a time from 10 until the font's top-to-bottom height reaches
     * textHeight, then returns the previous size. That is the last size whose height was still
     * below textHeight. If size 10 already reaches it, the loop never runs and 9 is returned.
     */
    public static float caculateFitTextSize(int textHeight) {
        float minTextSize = 10.0f;

        Paint paint = new Paint();
        paint.setTextSize(minTextSize);
        if(null != SANS_TYPE_FACE) {
            paint.setTypeface(SANS_TYPE_FACE);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height is taken from the font metrics, not from any particular string. The result
        // depends only on size and typeface.
        float fH = fontMetrics.bottom - fontMetrics.top;
        while (fH < textHeight) {
            minTextSize = minTextSize + 1;
            paint.setTextSize(minTextSize);
            fontMetrics = paint.getFontMetrics();
            fH = fontMetrics.bottom - fontMetrics.top;
        }

        return minTextSize - 1;
    }

    /**
     * Starts at size 1 and grows while both the font height and the measured width of text stay
     * within the limits. It returns the last size that fit. Width starts at 0, so the first check
     * tests height only. The result can be 1 or less when even small sizes overflow.
     */
    public static float caculateFitTextSize(String text, int fixedTextHeight, int fixedTextWidth) {
        float minTextSize = 1.0f;

        Paint paint = new Paint();
        paint.setTextSize(minTextSize);
        if(null != SANS_TYPE_FACE) {
            paint.setTypeface(SANS_TYPE_FACE);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float fH = fontMetrics.bottom - fontMetrics.top;
        float fW = 0;

        while ((fH <= fixedTextHeight) && (fW <= fixedTextWidth)) {
            minTextSize = minTextSize + 1;
            paint.setTextSize(minTextSize);
            fontMetrics = paint.getFontMetrics();

            fH = fontMetrics.bottom - fontMetrics.top;
            // Measured after the size change, so the loop condition compares the new size's width
            // against fixedTextWidth.
            fW = paint.measureText(text);
        }

        return minTextSize - 1;
    }

    /**
     * Same search as the single-argument caculateFitTextSize but starting from size 1. A smaller
     * textHeight can therefore yield sizes below 9. If size 1 already reaches the height, 0 is
     * returned.
     */
    public static float caculateFitTextViewTextSize(int textHeight) {
        float minTextSize = 1.0f;

        Paint paint = new Paint();
        paint.setTextSize(minTextSize);
        if(null != SANS_TYPE_FACE) {
            paint.setTypeface(SANS_TYPE_FACE);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fH = fontMetrics.bottom - fontMetrics.top;
        while (fH < textHeight) {
            minTextSize = minTextSize + 1;
            paint.setTextSize(minTextSize);
            fontMetrics = paint.getFontMetrics();
            fH = fontMetrics.bottom - fontMetrics.top;
        }

        return minTextSize - 1;
    }


    /**
     * Converts a pixel value to relative units, rounded to nearest. For example, 540 on a
     * 1080-pixel axis with factor 10000 gives 5000. A zero surface size returns 0 instead of
     * dividing by zero.
     */
    public static int getScaleValue(int actualValue, int surfaceSize, int scaleFactor) {
        if (surfaceSize == 0) {
            return 0;
        }

        return (int) Math.round((((float) actualValue * scaleFactor) / (float) surfaceSize));
    }

    /**
     * Inverse of getScaleValue, rounded to nearest. For example, 5000 relative on a 1920-pixel
     * axis with factor 10000 gives 960. A zero factor returns 0.
     */
    public static int getAbsoluteValue(int relativeValue, int surfaceSize, int scaleFactor) {
        if (scaleFactor == 0) {
            return 0;
        }

        return (int) Math.round((float) relativeValue * surfaceSize / (float) scaleFactor);
    }

    /**
     * Maps a per-10000 rect to stream pixels. When the rect is null or either dimension is not
     * positive, the input is returned as is rather than null.
     */
    public static Rect getAbsoluteRect2StreamArea(Rect relativeRect, int streamWidth, int streamHeight) {
        if (relativeRect != null && streamWidth > 0 && streamHeight > 0 ) {
            Rect absoluteRect = new Rect();
            absoluteRect.left = getAbsoluteValue(relativeRect.left, streamWidth, 10000);
            absoluteRect.top = getAbsoluteValue(relativeRect.top, streamHeight, 10000);
            absoluteRect.right = getAbsoluteValue(relativeRect.right, streamWidth, 10000);
            absoluteRect.bottom = getAbsoluteValue(relativeRect.bottom, streamHeight, 10000);
            return absoluteRect;
        }
        return relativeRect;
    }


    /**
     * Maps a per-10000 rect first to stream pixels, then to the surface view's pixel size. The
     * view must already be laid out, since its width and height are read directly.
     */
    public static Rect getAbsoluteRect2SurfaceArea(View surface, Rect relativeRect, int streamWidth, int streamHeight,boolean isStretch) {
        if (relativeRect != null && streamWidth != 0 && streamHeight != 0) {
            Rect absoluteRect = new Rect();
            absoluteRect.left = getAbsoluteValue(relativeRect.left, streamWidth, 10000);
            absoluteRect.top = getAbsoluteValue(relativeRect.top, streamHeight, 10000);
            absoluteRect.right = getAbsoluteValue(relativeRect.right, streamWidth, 10000);
            absoluteRect.bottom = getAbsoluteValue(relativeRect.bottom, streamHeight, 10000);

            //caculate the scale from stream to surface
            float xScaled = ((float) surface.getWidth()) / streamWidth;
            float yScaled = ((float) surface.getHeight()) / streamHeight;
            Utils.logE(TAG , ">>>>>>>>>1 xScaled="+xScaled + ";yScaled="+yScaled);
            // Without stretching, both axes use the smaller factor so the aspect ratio is kept.
            // For example, a 1080x1080 view over a 1920x1080 stream gives x 0.5625 and y 1.0, and
            // both become 0.5625.
            if(!isStretch) {
                float scale = (xScaled > yScaled) ? yScaled : xScaled;
                xScaled = scale;
                yScaled = scale;
            }
            Utils.logE(TAG , ">>>>>>>>>2 xScaled="+xScaled + ";yScaled="+yScaled);
            absoluteRect.left = Math.round(
                    ((float) absoluteRect.left) * xScaled);
            absoluteRect.right = Math.round(
                    ((float) absoluteRect.right) * xScaled);
            absoluteRect.top = Math.round(
                    ((float) absoluteRect.top) * yScaled);
            absoluteRect.bottom = Math.round(
                    ((float) absoluteRect.bottom) * yScaled);
            return absoluteRect;
        }
        return relativeRect;
    }

    /**
     * Converts stream-pixel coordinates to per-10000 units. The float edges are truncated to int
     * before scaling. Unlike the absolute converters, it returns null on bad input.
     */
    public static Rect getRelativeRect(RectF surfaceRect,int streamWidth, int streamHeight)  {
        if(surfaceRect != null && streamWidth > 0 && streamHeight > 0) {
            Rect relativeRect = new Rect();
            relativeRect.left = getScaleValue((int)surfaceRect.left, streamWidth, SCALE_NORM);
            relativeRect.top = getScaleValue((int)surfaceRect.top, streamHeight, SCALE_NORM);
            relativeRect.right = getScaleValue((int)surfaceRect.right, streamWidth, SCALE_NORM);
            relativeRect.bottom = getScaleValue((int)surfaceRect.bottom, streamHeight, SCALE_NORM);
            return relativeRect;
        }
        return null;
    }

    /**
     * Fits a text box of a given aspect inside the reference rect, keeping the reference height.
     * The text's aspect is first expressed relative to the background size in per-10000 units.
     */
    public static Rect getTextRelativeRectFitHeight(Rect textSize, Rect mReferenceTextSize, int realBGWidth, int realBGHeight) {

        Rect bubbleRect = null;
        if (textSize == null || mReferenceTextSize == null )
            return bubbleRect;

        int referenceBGRelativeW = textSize.width() * SCALE_NORM / realBGWidth;
        int referenceBGRelativeH = textSize.height()* SCALE_NORM / realBGHeight;
        int realRelativeWidth = mReferenceTextSize.width();
        int realRelativeHeight = mReferenceTextSize.height();
        int realFixWidth =0;
        // Compares the aspect ratios by cross-multiplying, which avoids float division. A
        // relatively wider text uses the full reference width. For example, text 2000x1000 in a
        // 3000x3000 box gives width 3000.
        if (referenceBGRelativeW * realRelativeHeight > referenceBGRelativeH * realRelativeWidth) {
            realFixWidth = realRelativeWidth;
        }
        else if (referenceBGRelativeW * realRelativeHeight < referenceBGRelativeH * realRelativeWidth)  {
            // A relatively narrower text shrinks width to height times the text aspect. For
            // example, text 2000x1000 in a 6000x1000 box gives 1000*2000/1000 = 2000, and left
            // shifts by (6000-2000)/2 = 2000.
            realFixWidth = realRelativeHeight * referenceBGRelativeW / referenceBGRelativeH;
        }
        else {
            realFixWidth = realRelativeWidth;
        }

        int left = mReferenceTextSize.left + (realRelativeWidth - realFixWidth)/ 2 ;
        int top = mReferenceTextSize.top +  (realRelativeHeight - realRelativeHeight)/ 2 ;
        LogUtils.i(TAG, "prepareText "+ " left:" + left + ";top:" + top+";actualWidth:"+realFixWidth+";actualHeight"+realRelativeHeight);
        bubbleRect = new Rect(left,top,left+realFixWidth,top+realRelativeHeight);

        return bubbleRect;
    }

    /**
     * Computes the largest centered square of the image in per-10000 units. For example, 1920x1080
     * gives border 1080, left 840*10000/3840 = 2187, right 2187+5625 = 7812, top 0 and bottom
     * 10000. It returns null for null or non-positive area.
     */
    public static Rect getCenterCropRegion( MSize imageMsize) {

        Rect centerRegion = null;
        if ( imageMsize == null || imageMsize.width * imageMsize.height <= 0 ) {
            return centerRegion;
        }

        int borderlen = 0;
        if (imageMsize.width > imageMsize.height) {
            borderlen = imageMsize.height;
        } else {
            borderlen = imageMsize.width;
        }
        centerRegion = new Rect();
        centerRegion.left =  (imageMsize.width-borderlen) * SCALE_NORM / (2*imageMsize.width);
        centerRegion.top =   (imageMsize.height -borderlen) * SCALE_NORM/ (2*imageMsize.height);
        centerRegion.right = centerRegion.left +  borderlen * SCALE_NORM /  imageMsize.width;
        centerRegion.bottom =  centerRegion.top + borderlen * SCALE_NORM/  imageMsize.height;

        return centerRegion;
    }

    /**
     * Keeps the height of referenceBGSize and derives the width from the text's pixel aspect on
     * the real background. The result is clamped to the frame and centered. For example, text
     * 200x50 on 1000x500 gives relative 2000x1000. With a height of 3000, the width becomes 6000,
     * so the rect is (2000,3500,8000,6500).
     */
    public static Rect getTextRelativeRectFixHeight(Rect referenceTextSize, Rect referenceBGSize, int realBGWidth, int realBGHeight) {
        Rect bubbleRect = null;
        if (referenceTextSize == null || referenceTextSize.width() <= 0 || referenceTextSize.height() <= 0
                || referenceBGSize == null || realBGWidth <= 0 || realBGHeight <= 0)
            return bubbleRect;

        int referenceBGRelativeW = referenceTextSize.width() * SCALE_NORM / realBGWidth;
        int referenceBGRelativeH = referenceTextSize.height()* SCALE_NORM / realBGHeight;
        int realRelativeWidth = referenceBGSize.width();
        int realRelativeHeight = referenceBGSize.height();

        // The width passed in through referenceBGSize is overwritten here. Only its height affects
        // the result.
        realRelativeWidth = referenceBGRelativeW * realRelativeHeight / referenceBGRelativeH;

        //spec limit
        if (realRelativeWidth > SCALE_NORM) realRelativeWidth = SCALE_NORM;
        if (realRelativeHeight > SCALE_NORM) realRelativeHeight = SCALE_NORM;
        int relativeLeft = (SCALE_NORM - realRelativeWidth) / 2;
        int relativeTop = (SCALE_NORM  - realRelativeHeight ) / 2;
        LogUtils.i(TAG, "prepareText "+ " left:" + relativeLeft + ";top:" + relativeTop+";actualWidth:"+realRelativeWidth+";actualHeight"+realRelativeHeight);
        bubbleRect = new Rect(relativeLeft,relativeTop,relativeLeft+realRelativeWidth,relativeTop+realRelativeHeight);

        return bubbleRect;
    }

    /**
     * 以文字在高分辨率大图上的显示区域(左上角与0，0理论一致)大小，参考文字在底板上的比例，动态算出文字在小分辨率下的显示区域位置
     * @param refBGFrameArea	高分辨率大图面积
     * @param refAbsPixelHeight	文字在高分辨率大图上的显示区域高度,单位为绝对像素
     * @param refTextRelaRect	文字在底板上的区域
     * @param realBGSize	实际底板大小
     * @return	返回文字相对于realBGSize的区域值(0-10000)，左上角为0，0点；超出底板高度时返回null
     */
    public static Rect getTextRelativeRectFixHeight(int refBGFrameArea, int refAbsPixelHeight, Rect refTextRelaRect, MSize realBGSize) {
        Rect rectBubble = null;

        if (refBGFrameArea <= 0 || refTextRelaRect == null
                || refTextRelaRect.width() <=0 || refTextRelaRect.height() <= 0) {
            return rectBubble;
        }

        // For example, a reference area of 1920*1080 with a real size of 960x540 gives an area
        // ratio of 0.25 and a line factor of 0.5, so a reference height of 100 becomes 50.
        double dbAreaTimes = (double)(realBGSize.width * realBGSize.height) / (double)(refBGFrameArea);
        double dbLineTimes = Math.sqrt(dbAreaTimes);

        int iFinalTextHeight = (int)(refAbsPixelHeight * dbLineTimes);
        // When the scaled height exceeds the real background height, this block is skipped and
        // null is returned, as the Javadoc states.
        if (iFinalTextHeight <= realBGSize.height) {

            LogUtils.d(TAG, "getTextRelativeRectFixHeight(): refBGFrameArea="+refBGFrameArea+" refAbsPixelHeight="+refAbsPixelHeight);
            LogUtils.d(TAG, "getTextRelativeRectFixHeight(): realBG.w="+realBGSize.width+" realBG.h="+realBGSize.height);
            LogUtils.d(TAG, "getTextRelativeRectFixHeight(): dbAreaTimes="+dbAreaTimes+" dbLineTimes="+dbLineTimes);

            double dbRefWHRatio = (double)(refTextRelaRect.right - refTextRelaRect.left) / (double)(refTextRelaRect.bottom - refTextRelaRect.top);
            // The width follows the reference rect's aspect. For example, a 4000x1000 relative
            // rect has ratio 4, so a 50-pixel height gives 200 pixels of width.
            int iFinalTextWidth = (int)(dbRefWHRatio * iFinalTextHeight);

            LogUtils.d(TAG, "getTextRelativeRectFixHeight(): RefText.w="+(refTextRelaRect.right - refTextRelaRect.left)+" RefText.h="+(refTextRelaRect.bottom - refTextRelaRect.top));
            LogUtils.d(TAG, "getTextRelativeRectFixHeight(): dbRefWHRatio="+dbRefWHRatio);

            // If the width would exceed the background, the width is pinned to it and the height
            // is recomputed from the same ratio. This keeps the aspect and shrinks the text
            // instead of cropping it.
            if (iFinalTextWidth > realBGSize.width) {	//too long or too slim
                iFinalTextWidth = realBGSize.width;
                iFinalTextHeight = (int)(iFinalTextWidth / dbRefWHRatio);
            }

            if (iFinalTextHeight > 0) {
                LogUtils.d(TAG, "getTextRelativeRectFixHeight(): iFinalTextWidth="+iFinalTextWidth+" iFinalTextHeight="+iFinalTextHeight);
                LogUtils.d(TAG, "getTextRelativeRectFixHeight(): dbFinalWHRatio="+((double)iFinalTextWidth / (double)iFinalTextHeight));
            }

            //Engine接口和显示都是用千分制或万分制(整数)，按照小分辨率的底板计算高分辨率文字区域的千分值，仅在此转换时向上取整，不使用其余地方的四舍五入导致的舍去小数部分
            iFinalTextWidth = getHightPresisionValue(iFinalTextWidth, realBGSize.width);
            iFinalTextHeight = getHightPresisionValue(iFinalTextHeight, realBGSize.height);

            rectBubble = new Rect(0, 0, iFinalTextWidth, iFinalTextHeight);

            if (iFinalTextHeight > 0) {
                LogUtils.d(TAG, "getTextRelativeRectFixHeight(): dbFinalRelativeWHRatio="+((double)iFinalTextWidth / (double)iFinalTextHeight));
            }
        }

        return rectBubble;
    }

    /**
     * Undoes the surface scaling per axis independently (stretched mapping, not aspect-fit),
     * truncates to stream pixels, and then converts to per-10000 units. The preview view is looked
     * up by id on each call. The input rect is returned unchanged on bad arguments.
     */
    public static Rect getRelativeRectFromSurfaceArea(Activity appContext,Rect absoluteRect, int streamWidth, int streamHeight) {
        if (appContext != null && absoluteRect != null && streamWidth != 0 && streamHeight != 0) {
            View surface = appContext.findViewById(R.id.preview_layout);

            Rect relativeRect = new Rect();
            float scaleFactor1 = (float) surface.getWidth()
                    / streamWidth;
            float scaleFactor2 = (float) surface.getHeight()
                    / streamHeight;
            relativeRect.left = (int) (absoluteRect.left / scaleFactor1);
            relativeRect.right = (int) (absoluteRect.right / scaleFactor1);
            relativeRect.top = (int) (absoluteRect.top / scaleFactor2);
            relativeRect.bottom = (int) (absoluteRect.bottom / scaleFactor2);
            relativeRect.left = getScaleValue(relativeRect.left, streamWidth,
                    10000);
            relativeRect.top = getScaleValue(relativeRect.top, streamHeight,
                    10000);
            relativeRect.right = getScaleValue(relativeRect.right, streamWidth,
                    10000);
            relativeRect.bottom = getScaleValue(relativeRect.bottom, streamHeight,
                    10000);

            return relativeRect;
        }

        return absoluteRect;
    }

    /**
     * Returns null for null or empty text. Otherwise it measures with the shared typeface at size
     * 20 and a width limit of -1, which the three-argument overload treats as 32767. That
     * effectively disables wrapping.
     */
    public static Rect getTextBounds(String text, Rect bounds) {
        String str = text;
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        Paint paint = new Paint();
        if(null != SANS_TYPE_FACE){
            paint.setTypeface(SANS_TYPE_FACE);
        }
        paint.setTextSize(20);

        return SvgTextManager.getTextBounds(str,paint, -1);
    }


    /**
     * Returns a rect only when the text has no newline. Otherwise, or for null inputs, an empty
     * rect (0,0,0,0) is returned rather than null. The height is the font's top-to-bottom extent.
     */
    public static Rect getSingleLineTextBounds(String text,Paint paint, int maxWidth) {
        Rect  resultRect = new Rect();
        int textWidth=0;
        int textHeight=0;
        if (text != null && paint != null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            textHeight = Math.round(Math.abs(fontMetrics.top)+Math.abs(fontMetrics.bottom));

            String[] arr = text.split("\n");
            if(arr.length == 1) {
                textWidth = (int)paint.measureText(arr[0]);
                resultRect = new Rect(0,0,textWidth,textHeight);
            }
        }
        return resultRect;
    }


    /**
     * Wraps each newline-separated line at maxWidth with breakText. It records the widest wrapped
     * row and counts all rows, then builds a rect at the origin. A negative maxWidth means 32767.
     * Null text or paint returns null.
     */
    public static Rect getTextBounds(String text,Paint paint, int maxWidth) {
        Rect  resultRect=null;
        StringBuilder sb = new StringBuilder();
        int textWidth=0;
        int textHeight=0;
        if (text != null && paint != null) {
            if (maxWidth < 0) {
                maxWidth = 32767;
            }

            int textCut = 0;
            int count = 0;
            int lineCount = 0;
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            textHeight = Math.round(Math.abs(fontMetrics.top)+Math.abs(fontMetrics.bottom));


            // String.split drops trailing empty strings, so trailing newlines add no rows. An
            // empty line in the middle yields breakText count 0 and also adds no row.
            String[] arr = text.split("\n");
            for (int i = 0; i < arr.length; i++) {

                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }

                String line = arr[i].toString();
                sb.append(line);
                textCut = 0;

                while (true) {
                    //计算按照指定画笔画制,指定的最大宽度能够容纳多少文字.
                    count = paint.breakText(sb.substring(0), true, maxWidth, null);
                    if (count > 0) {
                        // Guards against a count larger than the remaining buffer, so substring
                        // and delete stay in range.
                        if (count > sb.length()) {
                            count = sb.length();
                        }
                        int tempMaxWidth = (int)paint.measureText(sb.substring(0, count));
                        if(textWidth < tempMaxWidth) {
                            textWidth = tempMaxWidth;
                        }

                        // Consumes the measured chunk so the next breakText call starts at the
                        // remainder of the same line. The loop ends once textCut covers the whole
                        // line.
                        sb.delete(0, count);
                        textCut += count;
                        lineCount++;
                    } else {
                        break;
                    }
                    if (textCut >= line.length()) {
                        break;
                    }
                }

                // Fallback for when no chunk produced a positive width, such as an empty first
                // line. The full line is measured directly.
                if(textWidth<=0) {
                    textWidth = (int)paint.measureText(line);
                }
            }

            // total height: wrapped line count times line height, plus leading between lines
            textHeight = Math.round((float) (textHeight * lineCount) + (lineCount - 1) * fontMetrics.leading);

            resultRect = new Rect(0,0,textWidth,textHeight);
        }
        return resultRect;
    }

    /**
     * fix surface for text align
     */
    public static void adjustDisplayRectByAlignment(Rect relativeRect, int align) {
        if (relativeRect != null) {
            int width = relativeRect.width();
            int height = relativeRect.height();
            if (width < SCALE_NORM && height < SCALE_NORM && (align & 1) <= 0) {
                if ((align & 2) > 0) {
                    relativeRect.right = SvgTextManager.SCALE_NORM;
                    relativeRect.left = SvgTextManager.SCALE_NORM - width;
                } else if ((align & 0x10) > 0) {
                    relativeRect.left = (SvgTextManager.SCALE_NORM - width) / 2;
                    relativeRect.right = relativeRect.left + width;
                    // The height is read before top and bottom change, so it still equals the
                    // saved height.
                    relativeRect.top = (SvgTextManager.SCALE_NORM - relativeRect.height()) / 2;
                    relativeRect.bottom = relativeRect.top + height;

                }
            }
        }
    }

    /**
     * Extends adjustDisplayRectByAlignment with two more cases. One places the top edge below the
     * vertical center by a scaled padding. The other centers the rect on a padding-defined point
     * when align is 0. realBGSize must be non-null, because it is used before the alignment
     * checks.
     */
    public static void adjustDisplayRectByAlignmentWithPadding(Rect relativeRect, int align, QRect padding, boolean isAbsPadding, int refBGFrameArea, MSize realBGSize) {
        if (relativeRect != null && refBGFrameArea != 0) {
            int width = relativeRect.width();
            int height = relativeRect.height();

            double dbAreaMultiTimes = (double)(realBGSize.width * realBGSize.height) / (double)(refBGFrameArea);
            // Same square-root area scaling as getTextRelativeRectFixHeight, so padding given for
            // the reference frame grows or shrinks with the text.
            double dbLineMultiTimes = Math.sqrt(dbAreaMultiTimes);

            if (width < SCALE_NORM && height < SCALE_NORM && (align & 1) <= 0)  {
                if ((align & 0x2) > 0) {
                    relativeRect.right = SvgTextManager.SCALE_NORM;
                    relativeRect.left = SvgTextManager.SCALE_NORM - width;
                } else if ((align & 0x10) > 0) {
                    relativeRect.left = (SvgTextManager.SCALE_NORM - width) / 2;
                    relativeRect.right = relativeRect.left + width;
                    relativeRect.top = (SvgTextManager.SCALE_NORM - height) / 2;
                    relativeRect.bottom = relativeRect.top + height;
                } else if ((align & 0x20) == 0x20 && (align & 0x200) == 0x200) {	//bottom vertical center
                    // padding.top is scaled by the line factor and then converted to per-10000 of
                    // the real height. With a factor of 0.5, a top of 40, and a height of 540,
                    // this gives 20*10000/540 = 370.
                    int iPadding = (int)(dbLineMultiTimes *
                            (((padding != null) ? padding.top : 0)));
                    iPadding = iPadding * SCALE_NORM / realBGSize.height;

                    relativeRect.left = (SvgTextManager.SCALE_NORM - width) / 2;
                    relativeRect.right = relativeRect.left + width;

                    relativeRect.top = (SvgTextManager.SCALE_NORM - height) / 2;
                    // (N-h)/2 + h/2 lands at about the frame's middle, 5000. For h = 1000 this
                    // gives top 4500+500+370 = 5370 with the padding above, so the text starts
                    // just below center.
                    relativeRect.top += height / 2 + iPadding;
                    relativeRect.bottom = relativeRect.top + height;
                } else if (align == 0x0) {
                    int moveCX;
                    int moveCY;

                    // Picks the point the rect is centered on. A null padding means the frame
                    // center, 5000,5000. Relative padding uses the midpoint of its left/right and
                    // top/bottom values directly. Absolute padding converts the pixel midpoint.
                    // For example, left 100 and right 300 on a 1000-pixel width give
                    // 400*10000/2000 = 2000.
                    if (padding == null) {
                        moveCX = SvgTextManager.SCALE_NORM / 2;
                        moveCY = SvgTextManager.SCALE_NORM / 2;
                    } else if (!isAbsPadding) {
                        moveCX = (padding.left + padding.right) / 2;
                        moveCY = (padding.top + padding.bottom) / 2;

                        LogUtils.e(TAG, "adjustDisplayRectByAlignmentWithPadding, isAbsPadding:" + isAbsPadding);
                    } else {
                        moveCX = (padding.left + padding.right) * SvgTextManager.SCALE_NORM / (2 * realBGSize.width);
                        moveCY = (padding.top + padding.bottom) * SvgTextManager.SCALE_NORM / (2 * realBGSize.height);


                        LogUtils.e(TAG, "adjustDisplayRectByAlignmentWithPadding, isAbsPadding:" + isAbsPadding);
                    }

                    int textWidth = relativeRect.right - relativeRect.left;
                    int textHeight = relativeRect.bottom - relativeRect.top;

                    // The half-width is integer-divided on both sides, so an odd width shrinks by
                    // one unit after centering.
                    relativeRect.left = moveCX - textWidth / 2;
                    relativeRect.right = moveCX + textWidth / 2;
                    relativeRect.top =  moveCY - textHeight / 2;
                    relativeRect.bottom = moveCY + textHeight / 2;
                }
            }
        }
    }

    /**
     * Converts iValue to per-10000 of iMax, rounding up any fraction. For example, 1 of 3 gives
     * 3333.33, which becomes 3334, while exact values like 333 of 1000 stay at 3330. A zero iMax
     * returns 0.
     */
    public static int getHightPresisionValue(int iValue, int iMax) {
        int iTemp = 0;

        if (iMax == 0) {
            iTemp = 0;
        } else {
            iTemp = iValue * SCALE_NORM / iMax;
            // A double copy of the same quotient detects whether integer division dropped a
            // fraction. Only then is the result bumped by one.
            double dbTemp = 1.0 * iValue * SCALE_NORM/ iMax;
            if (dbTemp > iTemp) {
                iTemp ++;
            }
        }

        return iTemp;
    }


    /**
     * Convenience overload that renders with revision 0.
     */
    public static Bitmap generateSubtitleBitmap(QEngine mEngine,
                                                ScaleRotateViewState viewState,
                                                String bubbleName,
                                                MSize streamSize) {
        return generateSubtitleBitmap(mEngine, viewState, bubbleName, streamSize, 0);
    }

    /**
     * Renders a subtitle bubble for the given template name and view state. As a side effect, it
     * rewrites viewState's position size and line count to match the measured bubble. Returns null
     * when inputs are missing or measurement fails.
     */
    public static Bitmap generateSubtitleBitmap(QEngine mEngine,
                                                ScaleRotateViewState viewState,
                                                String bubbleName,
                                                MSize streamSize,
                                                int revision) {
        Bitmap frameBmp = null;
        if(viewState == null || TextUtils.isEmpty(bubbleName) || streamSize == null) {
            return null;
        }
        final long templateID = TemplateMgr.getInstance().getTemplateID(bubbleName);
        QSize streamSizeQ = new QSize();
        streamSizeQ.mWidth = streamSize.width;
        streamSizeQ.mHeight = streamSize.height;

        QBubbleMeasureResult measureRes = null;
        try {
            // Exceptions from measurement are printed and leave measureRes null. That makes the
            // method return null instead of rendering.
            measureRes = QStyle.measureBubbleByTemplate(bubbleName, streamSizeQ, viewState.mText, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (measureRes == null) {
            frameBmp = null;
        } else {
            int textLines = measureRes.textLines;
            int bubbleW = measureRes.bubbleW;
            int bubbleH = measureRes.bubbleH;
            // A view state with no size yet adopts the measured bubble size as is.
            if (viewState.mPosInfo.getmWidth() <= 0 || viewState.mPosInfo.getmHeight() <= 0) {
                viewState.mPosInfo.setmWidth(bubbleW);
                viewState.mPosInfo.setmHeight(bubbleH);
            } else {
                // For default templates with a known line count, the height is rescaled per line.
                // For example, 300 pixels over 3 lines becomes 100 per line, which becomes 200 for
                // 2 new lines.
                if (viewState.isDftTemplate && (viewState.mLineNum > 0)) {
                    int realLinesHeight = viewState.mPosInfo.getmHeight() / viewState.mLineNum;
                    int realHeight = realLinesHeight * textLines;
                    viewState.mPosInfo.setmHeight(realHeight);
                }
                // The width is then derived from the measured bubble aspect at the current height.
                // For example, a 400x100 bubble at height 200 gives width 800.
                int realWidth = bubbleW * viewState.mPosInfo.getmHeight() / bubbleH;
                viewState.mPosInfo.setmWidth(realWidth);
            }

            // Stored after the resizing above, so the next call compares against this line count.
            viewState.mLineNum = textLines;
            QSize thumbnailSize = new QSize();
            thumbnailSize.mWidth = viewState.mPosInfo.getmWidth();
            thumbnailSize.mHeight = viewState.mPosInfo.getmHeight();
            QBubbleTextSource src = UtilFuncs.createBubbleSource(
                    null,
                    viewState.mFontPath,
                    0,
                    viewState.mText,
                    viewState.mTextColor,
                    templateID,
                    viewState.isHorFlip,
                    viewState.isVerFlip
            );
            src.textAlignment = viewState.mTextAlignment;
            // When shadow info exists, an effect is always attached. A disabled shadow is written
            // as zero blur, transparent color and no shift rather than being omitted.
            if (viewState.mShadowInfo != null) {
                QBubbleTextSource.QTextExtraEffect tee = src.new QTextExtraEffect();
                tee.enableEffect = true;
                if (viewState.mShadowInfo.isbEnableShadow()) {
                    tee.shadowBlurRadius = viewState.mShadowInfo.getmShadowBlurRadius();
                    tee.shadowColor = viewState.mShadowInfo.getmShadowColor();
                    tee.shadowXShift = viewState.mShadowInfo.getmShadowXShift();
                    tee.shadowYShift = viewState.mShadowInfo.getmShadowYShift();
                } else {
                    tee.shadowBlurRadius = 0.0f;
                    tee.shadowColor = 0x00000000;
                    tee.shadowXShift = 0.0f;
                    tee.shadowYShift = 0.0f;
                }
                src.tee = tee;
            }
            // The fitted view-state size is passed as both size arguments, so the thumbnail
            // matches the on-screen bubble.
            QBitmap qb = QStyle.getBubbleThumbnailFromTemplate(
                    mEngine,
                    src,
                    streamSizeQ,
                    thumbnailSize,
                    thumbnailSize,
                    revision);
            frameBmp = QAndroidBitmapFactory.createBitmapFromQBitmap(qb, false);
            // The engine bitmap is recycled after conversion, so the returned Android Bitmap is
            // the only surviving image.
            if (qb != null && !qb.isRecycled()) {
                qb.recycle();
            }
        }

        return frameBmp;
    }

    /**
     * Returns false for null or whitespace-only text, and true as soon as a character other than
     * newline, tab, space or carriage return is found after trimming.
     */
    public static boolean validateBubbleContent(String text) {
        if (text == null) {
            return false;
        }

        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch != '\n' && ch != '\t' && ch != ' ' && ch != '\r') {
                return true;
            }
        }

        return false;
    }

    /**
     * QRect variant of getCenterCropRegion. Right and bottom are computed directly from the sums.
     * For example, 1920x1080 gives left 840*10000/3840 = 2187 and right 3000*10000/3840 = 7812. It
     * returns null for non-positive sizes.
     */
    public static QRect getCenterCropRegion( int width, int height) {

        QRect centerRegion = null;
        if ( width <= 0 || height <= 0) {
            return centerRegion;
        }

        int borderlen = 0;
        centerRegion = new QRect();
        if (width > height) {
            borderlen = height;
            centerRegion.left   =  (width-borderlen) * SCALE_NORM / (2*width);
            centerRegion.right  = (width+borderlen) * SCALE_NORM / (2*width);
            centerRegion.top   =   0;
            centerRegion.bottom =  SCALE_NORM;
        } else {
            borderlen = width;
            centerRegion.left   =  0;
            centerRegion.right =  SCALE_NORM;
            centerRegion.top =   (height-borderlen) * SCALE_NORM / (2*height);
            centerRegion.bottom = (width+height) * SCALE_NORM / (2*height);
        }

        return centerRegion;
    }


}
