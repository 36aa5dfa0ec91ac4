/*
 * Static helpers that connect the editor's models and view state to the video engine's storyboard,
 * clip and effect objects. Most effect helpers follow one pattern: create a QEffect for a type and
 * group, insert it into a clip, then write numbered properties one at a time, returning 0 on
 * success and 1 (or 2 for bad arguments) at the first failing step. Clip lookups use two
 * numberings: "unreal" indexes count theme head and tail covers as clips, while real indexes
 * address only storyboard clips. The validate methods re-fit stored effect ranges to the
 * storyboard after edits, and the thumbnail helpers share one static image cache that
 * initClipThumbnailCache must set up first.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.pririvex.utils.PerfBenchmark;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DataLyricsItem;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.MediaFileUtils;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;
import com.dordeno.jallarix.videoeditor.cache.ClipModel;
import com.dordeno.jallarix.videoeditor.cache.EffectDataModel;
import com.dordeno.jallarix.videoeditor.cache.ModelCacheList;
import com.dordeno.jallarix.videoeditor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.videoeditor.explorer.MediaManager;
import com.dordeno.jallarix.videoeditor.manager.SvgTextManager;
import com.dordeno.jallarix.videoeditor.model.ThumbInfo;
import com.dordeno.jallarix.videoeditor2.utils.SubtitleUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QTRCLyricsSource;
import jallarix.engine.base.QTemplateData;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QFade;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.clip.QTransition;
import jallarix.engine.clip.QUserData;
import jallarix.engine.cover.QCover;
import jallarix.engine.cover.QTitleInfo;
import jallarix.engine.storyboard.QClipPosition;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * Holds only static members; its mutable state is the shared cache worker and the placeholder
 * thumbnail, both filled lazily by initClipThumbnailCache.
 */
@SuppressLint("UseValueOf")
public class UtilFuncs {
    /**
     * Separates the encoded file name from the clip index in cache keys; because it ends in '_'
     * and the suffix starts with '.', getIndexFromCacheKey can recover the index as the text
     * between the last '_' and the last '.'.
     */
    private final static String CACHE_KEY_TAG = "_INX_";
    private final static String CACHE_FILE_SUFFIX = ".jpg";
    private static final String TAG = "UtilFuncs_LOG";

    /**
     * Shared thumbnail cache worker; it stays null until initClipThumbnailCache runs, and every
     * cache helper checks it and quietly returns null, false or nothing while it is null.
     */
    private static ImageFetcherWithListener mImageWorker = null;

    /**
     * Cache identifier handed to the image worker factory, so clip thumbnails are stored under
     * their own cache name.
     */
    public final static String CLIP_CACHEID = "ClipThumbs";

    /**
     * Builds the cache file name for a clip thumbnail from the last two path segments plus the
     * clip index, so one file used at different positions gets separate entries. Example:
     * "/sdcard/DCIM/a.mp4" with index 2 keeps "DCIM/a.mp4", turns it into "DCIM_a_mp4" and returns
     * "DCIM_a_mp4_INX_2.jpg". An empty or null name gives "_INX_2.jpg".
     */
    public static String getCacheUniqueName(String fileName, int clipIndex) {
        String strName = "";
        if (!TextUtils.isEmpty(fileName)) {

            int nStartIndex = fileName.lastIndexOf("/");
            // The last '/' must sit after the first character; a name whose only '/' is at
            // position 0, or that has none, is used whole.
            if (nStartIndex > 0) {
                // Steps back to the previous '/' so the parent folder stays in the key; when there
                // is none, only the part after the last '/' is kept.
                int nTemp = fileName.lastIndexOf("/", nStartIndex - 1);
                if (nTemp >= 0) {
                    nStartIndex = nTemp;
                }
                strName = fileName.substring(nStartIndex + 1);
            }
            else {
                strName = fileName;
            }

        }

        // Replacing '.' and '/' after trimming leaves the suffix's '.' as the only dot in the key,
        // which getIndexFromCacheKey depends on.
        strName = strName.replace(".", "_");
        strName = strName.replace("/", "_");

        String strCacheName = strName + CACHE_KEY_TAG + clipIndex
                + CACHE_FILE_SUFFIX;
        return strCacheName;
    }

    /**
     * Reverses getCacheUniqueName by parsing the text between the last '_' and the last '.'.
     * Example: "DCIM_a_mp4_INX_2.jpg" gives 2. It returns -1 for an empty key, when no '.' follows
     * the last '_', or when that text is not an integer; the parse error is printed, not thrown.
     */
    public static int getIndexFromCacheKey(String key) {

        if (!TextUtils.isEmpty(key)) {

            int npos1 = key.lastIndexOf('_') + 1;
            int npos2 = key.lastIndexOf('.');

            String strRet = "";
            // The '.' must come strictly after the character following the last '_'; "x_.jpg" has
            // nothing between them and gives -1.
            if (npos1 >= 0 && npos2 >= 0 && npos2 > npos1) {
                CharSequence seq = key.subSequence(npos1, npos2);
                strRet = (String) seq;
                try {
                    int iRet = Integer.parseInt(strRet);
                    return iRet;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }

    /**
     * Picks a free destination path of the form dir + base + "_" + n + ext, counting n up from 1
     * until no regular file exists there, and returns its absolute path. strDestDir is joined as
     * is, so it needs a trailing separator, and strDestExt must include its dot. Example: dir
     * "/out/", source "/x/clip.mp4" and null ext give "/out/clip_1.mp4", or "/out/clip_2.mp4" when
     * the first exists. Returns null when the source has no '.'.
     */
    public static String generateDestFile(String strDestDir,
            String strSourceFile, String strDestExt) {
        int nExtIndex = strSourceFile.lastIndexOf(".");
        String strTmpBase;
        String strTmpExt;
        File file;
        String strDstPath = "";
        int idx = 0;

        if (nExtIndex < 0) {
            return null;
        }

        strTmpBase = strSourceFile.substring(
                strSourceFile.lastIndexOf("/") + 1, nExtIndex);
        // A null extension reuses the source's own extension, dot included.
        if (strDestExt == null) {
            strTmpExt = strSourceFile.substring(nExtIndex);
        } else {
            strTmpExt = strDestExt;
        }

        // The do-while tries index 1 first even when the bare base name is free, so every result
        // carries a number.
        do {
            idx++;
            strDstPath = strDestDir;
            strDstPath += strTmpBase;
            strDstPath += "_";
            strDstPath += idx;
            strDstPath += strTmpExt;
            file = new File(strDstPath);

        } while (file.isFile() && file.exists());

        return file.getAbsolutePath();
    }

    /**
     * Same key as getCacheUniqueName, but null while the cache worker is not set up, which lets
     * isThumbnailCacheExists skip the lookup.
     */
    public static String getThumbnailCacheKey(String fileName, int clipIndex) {
        if (mImageWorker == null) {
            return null;
        }

        return getCacheUniqueName(fileName, clipIndex);
    }

    /**
     * check if the thumbnail cache for the specified fileName exists
     * 
     * @param fileName
     * @param iClipIndex Clip position in storyboard
     * @return true - cache exists false - cache doesn't exist
     */
    public static boolean isThumbnailCacheExists(String fileName, int iClipIndex) {
        // Returns false for a null name or an uninitialized cache, since getThumbnailCacheKey then
        // yields null.
        boolean bRet = false;

        if (fileName != null) {
            // Key to a cached bitmap
            String strCacheKey = getThumbnailCacheKey(fileName, iClipIndex);
            if (strCacheKey != null) {
                bRet = mImageWorker.isFileCached(strCacheKey);
            }
        }

        return bRet;
    }

    /**
     * load theumbnail from cache
     * 
     * @param fileName
     * @param iClipIndex clip index
     * @return thumbnail bitmap - success null - failed
     */
    public static Bitmap loadThumbnailFromCache(String fileName, int iClipIndex) {
        // Returns null without touching the cache when it is not initialized or the name is null;
        // otherwise it uses the worker's syncLoadImage with the same key saveThumbnailToCache
        // writes under.
        Bitmap bmp = null;
        if (mImageWorker == null || fileName == null) {
            return bmp;
        }

        // Key to a cached bitmap
        String strCacheKey = getCacheUniqueName(fileName, iClipIndex);
        bmp = mImageWorker.syncLoadImage(strCacheKey, null);
        return bmp;
    }

    /**
     * remove cache for specified 'fileName' from storage
     * 
     * @param fileName
     * @param iClipIndex Clip position in storyboard or cache idx
     */
    public static void removeThumbnailFromCache(String fileName, int iClipIndex) {
        // Does nothing when the cache is not initialized or the name is null; the key must match
        // the name and index used when saving.
        if (mImageWorker == null || fileName == null) {
            return;
        }

        // Key to a cached bitmap
        String strCacheKey = getCacheUniqueName(fileName, iClipIndex);

        mImageWorker.removeBitmapFromCache(strCacheKey, true);
    }

    /**
     * Stores bmp under the key for fileName and iClipIndex and returns whatever path the worker
     * reports, or null when the cache is not initialized or any argument is null.
     */
    public static String saveThumbnailToCache(String fileName, int iClipIndex,
            Bitmap bmp) {

        String strPath = null;
        if (mImageWorker == null || fileName == null || bmp == null) {
            return strPath;
        }

        // Key to a cached bitmap
        String strCacheKey = getCacheUniqueName(fileName, iClipIndex);
        strPath = mImageWorker.addBitmapToCache(strCacheKey, bmp);

        return strPath;
    }

    /**
     * Placeholder bitmap decoded once by initClipThumbnailCache; createClipModelThumbnail shows it
     * when a cache entry exists but the clip's source file is gone.
     */
    private static Bitmap defaultThumbnail = null;

    /**
     * init thumbnail cache
     * 
     * @param ctx
     */
    public synchronized static void initClipThumbnailCache(Context ctx) {
        if (mImageWorker == null) {
            mImageWorker = ImageWorkerFactory.CreateImageWorker(ctx, 80, 80,
                    CLIP_CACHEID);
            mImageWorker
                    .setGlobalImageWorker(ImageWorkerFactory
                            .getGlobalImageWorker(ctx));
        }

        if (defaultThumbnail == null) {
            defaultThumbnail = NBSBitmapFactoryInstrumentation.decodeResource(
                    ctx.getResources(), R.drawable.jallarix_ve_clip_no_content);
        }
    }

    /**
     * Looks the template ID up by file path through the TemplateMgr singleton; getEffectId
     * performs the identical lookup.
     */
    public static long getThemeId(String filePath) {
        TemplateMgr templateMgr = TemplateMgr.getInstance();
        long effectId = templateMgr.getTemplateID(filePath);

        return effectId;
    }

    public static long getEffectId(String filePath) {
        TemplateMgr templateMgr = TemplateMgr.getInstance();
        long effectId = templateMgr.getTemplateID(filePath);

        return effectId;
    }

    /**
     * get effect name
     * 
     * @param filePath effect template file path
     * @param languageId language identifier.
     * @return
     */
    public static String getEffectName(String filePath, int languageId) {
        // Resolves the template ID from the path first, then asks TemplateMgr for the title in the
        // given language.
        long effectId = getEffectId(filePath);

        // get effect name
        TemplateMgr templateMgr = TemplateMgr.getInstance();
        String strName = templateMgr.getTemplateTitle(effectId, languageId);
        return strName;
    }

    /**
     * Get Text Style Default Text Content
     * 
     * @param filePath file path
     * @return
     */
    public static String getTextTemplateTextContent(String filePath) {
        // Opens the template as a temporary QStyle, asks the engine for its bubble info at a fixed
        // 480 by 640 size in the current locale's language, and returns the template's default
        // text. Returns "" for an empty path or when the style cannot be created.
        String strText = "";

        if (!TextUtils.isEmpty(filePath)) {
            int iRet;

            QStyle style = new QStyle();
            iRet = style.create(filePath, null, 1);
            if (iRet == 0) {
                JallaRixApp app = JallaRixApp.getInstance();
                Locale strLocale = Constants.mLocale;
                int templateLanguage = Utils.featchLanguageID(strLocale);
                QEngine engine = app.getmAppContext().getmVEEngine();
                QBubbleTemplateInfo info = style.getBubbleTemplateInfo(engine,
                        templateLanguage, 480, 640);
                strText = info.mTextDefaultString;
            }
            // destroy runs whether or not create succeeded, so the style object is released on
            // every path.
            style.destroy();
        }

        return strText;
    }

    /**
     * get effect's title if the effect is text effect
     * 
     * @param filePath
     * @return if title is editable return @mTextEditableProp else return -1
     */
    public static int getTextTemplateEditAble(String filePath) {
        // Same temporary-style lookup as getTextTemplateTextContent, but returns the template's
        // editable property, or -1 for a null path or when the style cannot be created.
        int ret = -1;

        if (filePath != null) {
            int rt;

            QStyle style = new QStyle();
            rt = style.create(filePath, null, 1);
            if (rt == 0) {
                JallaRixApp app = JallaRixApp.getInstance();
                Locale strLocale = Constants.mLocale;
                int templateLanguage = Utils.featchLanguageID(strLocale);

                QEngine engine = app.getmAppContext().getmVEEngine();
                QBubbleTemplateInfo info = style.getBubbleTemplateInfo(engine,
                        templateLanguage, 480, 640);
                ret = info.mTextEditableProp;
            }
            style.destroy();
        }

        return ret;
    }

    /**
     * Scans every video effect in the group and returns the highest layer read from property 4100,
     * never less than BaseLayerID. Example: base 1000 with effects at 1000.0001 and 1000.0002
     * returns 1000.0002; insertClipTextEffect then adds 0.0001 so the new effect lands above both
     * at 1000.0003.
     */
    public static float getStoryBoardEffectCurrentMaxLayer(QClip clip,
            int effectGroupID, float BaseLayerID) {
        float fMaxLayerID = BaseLayerID;

        int nCount = getClipVideoEffectCount(clip, effectGroupID);
        if (nCount > 0) {
            for (int i = 0; i < nCount; i++) {
                QEffect effect = getClipVideoEffect(clip, effectGroupID, i);
                if (effect != null) {
                    // 4100: effect layer
                    Float fLayer = (Float) effect
                            .getProperty(4100);
                    if (fLayer > fMaxLayerID) {
                        fMaxLayerID = fLayer;
                    }
                }
            }
        }

        return fMaxLayerID;
    }

    /**
     * Audio counterpart of the video scan; effects whose layer value is null are skipped rather
     * than compared.
     */
    public static float getStoryBoardAudioEffectCurrentMaxLayer(QClip clip,
            int effectGroupID, float BaseLayerID) {
        float fMaxLayerID = BaseLayerID;

        int nCount = getClipAudioEffectCount(clip, effectGroupID);
        if (nCount > 0) {
            for (int i = 0; i < nCount; i++) {
                QEffect effect = getClipAudioEffect(clip, effectGroupID, i);
                if (effect != null) {
                    Float fLayer = (Float) effect
                            .getProperty(4100);
                    if (fLayer != null && fLayer > fMaxLayerID) {
                        fMaxLayerID = fLayer;
                    }
                }
            }
        }
        return fMaxLayerID;
    }

    /**
     * Inserts a text effect in group 3 one step of 0.0001 above the highest existing text layer,
     * with 1000 as the floor, so each new text draws over earlier ones.
     */
    public static int insertClipTextEffect(QClip clip, QEngine engine,
            TextEffectParams effectParams, Rect effectDstRect,
            MSize streamSize) {
        // insert effect
        int nRetCode = insertClipEffect(clip, engine, effectParams,
                3, getStoryBoardEffectCurrentMaxLayer(clip, 3, 1000.0f) + 0.0001f,
                effectDstRect, streamSize);

        return nRetCode;
    }

    /**
     * Writes a text effect's full state in a fixed order: time range, region, stream size, bubble
     * text source, animation flag, then user data. It returns 1 at the first failing step and
     * leaves earlier writes applied; the region write's result is not checked.
     */
    public static int updateClipTextEffect(QEffect effect,
            TextEffectParams tParams, Rect effectDstRect, MSize streamSize) {
        if (effect == null) {
            return 1; // invalid effect
        }

        // These values only matter when the effect does not cover the whole clip; setEffectRange
        // writes (0, -1) otherwise.
        int start = tParams.getmTextRangeStart();
        int len = tParams.getmTextRangeLen();
        
        LogUtils.i(TAG, "updateClipTextEffect textRangeStart=" + start + ";textRangeLen=" + len);

        boolean bApplyEntireClip = tParams.isApplyInWholeClip();
        // An apply-whole-clip request ignores start and len entirely.
        int ret = setEffectRange(effect, bApplyEntireClip, start, len);
        if (ret != 0) {
            return 1;
        }
        
        QRect rtFinal = new QRect(effectDstRect.left, effectDstRect.top, effectDstRect.right, effectDstRect.bottom);
        // 4102: effect region
        effect.setProperty(4102, rtFinal);
        
        // Stream size is packed into a QPoint with width as x and height as y, the same form
        // updateStoryboardResolution uses.
        QPoint streamSizeProp = new QPoint();
        streamSizeProp.x = streamSize.width;
        streamSizeProp.y = streamSize.height;
        // 4110: clipping stream size
        ret = effect.setProperty(4110, streamSizeProp);
        if (ret != 0) {
            return 1;
        }

        // The bubble is anchored at the region's center. Example: region (100, 200)-(300, 400)
        // gives (200, 300).
        QPoint ptFinal = new QPoint((rtFinal.left + rtFinal.right) / 2, (rtFinal.top + rtFinal.bottom) / 2);
        int txtColor = tParams.getmTxtColor();
        String txtContent = tParams.getmTxtContent();
        // Update engine
        QBubbleTextSource bhSvgSrc = new QBubbleTextSource(txtColor, false, false, tParams.getmAngle(), 
                ptFinal, rtFinal, 100, 
                txtColor, txtContent,
                tParams.getmTemplateId(), tParams.getmFontPath());
        // Flips and alignment are not constructor arguments, so they are set on the source
        // afterwards; prepareTextState reads the flips back from it.
        bhSvgSrc.horizontalReversal = tParams.isHorFlip();
        bhSvgSrc.verticalReversal = tParams.isVerFlip();
        bhSvgSrc.textAlignment = tParams.getmTextAlignment();
        
        // An extra-effect block is attached only when the params carry shadow info; with shadow
        // turned off it is still attached and enabled, but with zero blur, color and shifts, so a
        // previously stored shadow is overwritten.
        if(tParams.getmShadowInfo() != null){
            QBubbleTextSource.QTextExtraEffect tee = bhSvgSrc.new QTextExtraEffect();
            tee.enableEffect = true;
            if(tParams.getmShadowInfo().isbEnableShadow()){
                tee.shadowBlurRadius = tParams.getmShadowInfo().getmShadowBlurRadius();
                tee.shadowColor = tParams.getmShadowInfo().getmShadowColor();
                tee.shadowXShift = tParams.getmShadowInfo().getmShadowXShift();
                tee.shadowYShift = tParams.getmShadowInfo().getmShadowYShift();
            }else{
                tee.shadowBlurRadius = 0.0f;
                tee.shadowColor = 0;
                tee.shadowXShift = 0.0f;
                tee.shadowYShift = 0.0f;
            }
            bhSvgSrc.tee = tee;
        }
        
        // The bubble text object replaces the effect's image source; getEffectTmplatePath later
        // recovers the template path from the bubble's template ID.
        QMediaSource srcFont = new QMediaSource(2, true, bhSvgSrc);
        // 4104: image source
        ret = effect.setProperty(4104, srcFont);
        if (ret != 0) {
            return 1;
        }
        // 4126: animation switched off
        ret = effect.setProperty(4126, Boolean.valueOf(!tParams.isAnimOn()));
        if (ret != 0) {
            return 1;
        }
        // set user data
        ret = setTextEffectUserdata(bApplyEntireClip,
                txtContent, effect);
        if (ret != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Creates an effect in the given group and layer, inserts it into the clip, and only then
     * writes its properties: group 3 goes through updateClipTextEffect, group 8 through
     * updateClipStickerEffect, and any other group is inserted with no properties. A failed update
     * returns 1 while the effect stays inserted in the clip.
     */
    public static int insertClipEffect(QClip clip, QEngine engine,
            TextEffectParams effectParams, int effGroup, float layer,
            Rect effDstRect, MSize streamSize) {

        if (clip == null || engine == null) {
            return 1;
        }
        // Video effects in this class are created with the type pair 2, 2, primal effects with 1,
        // 1 and audio effects with 3, 3, matching the first argument the count and lookup helpers
        // pass to the clip.
        QEffect effect = new QEffect();
        // create effect
        int result = effect.create(engine, 2, 2, effGroup, layer);
        if (result != 0) {
            return 1;
        }

        result = clip.insertEffect(effect);
        if (result != 0) {
            return 1;
        }
        
        if (effGroup == 3) {
            result = updateClipTextEffect(effect, effectParams, effDstRect, streamSize);
            if(result != 0){
                return 1; 
            }
        } else if (effGroup == 8) {
            result = updateClipStickerEffect(effect, effectParams, effDstRect, streamSize);
            if(result != 0){
                return 1; 
            }
        }

        return result;
    }
    
    /**
     * Writes a sticker effect: its template path as a file source, the time range, region, stream
     * size, then rotation and both flips. prepareStickerState later reads rotation and flips back
     * from the same properties and unboxes them, so a sticker needs these writes before it is
     * read.
     */
    public static int updateClipStickerEffect(QEffect effect,TextEffectParams effectParams, Rect effDstRect, MSize streamSize) {
        if (effect == null || effectParams == null)
            return 1; // invalid effect
        
        // Source type 0 with false wraps a plain file path, the same form used here for music,
        // dubbing and animated frames.
        QMediaSource src = new QMediaSource(0, false, effectParams.getmEffectStylePath());

        int ret = effect.setProperty(4104, src);
        if (ret != 0) {
            return 1;
        }

        int start = effectParams.getmTextRangeStart();
        int len = effectParams.getmTextRangeLen();
        ret = setEffectRange(effect, effectParams.isApplyInWholeClip(), start, len);
        if (ret != 0) {
            return 1;
        }

        QRect rtFinal = new QRect(effDstRect.left, effDstRect.top, effDstRect.right, effDstRect.bottom);
        // The region write's result is not checked; the later writes are.
        effect.setProperty(4102, rtFinal);
        
        QPoint streamSizeProp = new QPoint();
        streamSizeProp.x = streamSize.width;
        streamSizeProp.y = streamSize.height;
        ret = effect.setProperty(4110, streamSizeProp);
        if (ret != 0) {
            return 1;
        }
        
        // 4121: sticker rotation
        ret = effect.setProperty(4121, Float.valueOf(effectParams.getmAngle()));
        if(ret != 0){
            return 1; 
        }
        
        // 4122: horizontal flip
        ret = effect.setProperty(4122, Boolean.valueOf(effectParams.isHorFlip()));
        if(ret != 0){
            return 1; 
        }
        
        // 4123: vertical flip
        ret = effect.setProperty(4123, Boolean.valueOf(effectParams.isVerFlip()));
        if(ret != 0){
            return 1; 
        }
        
        return 0;
    }

    // update theme title effect
    public static int updateThemeTextEffect(QEffect effect,TextEffectParams effectParams, Rect effDstRect, MSize streamSize) {
        if (effect == null || effDstRect == null)
            return 1; // invalid effect

        QRect rtFinal = new QRect(effDstRect.left, effDstRect.top, effDstRect.right, effDstRect.bottom);
        effect.setProperty(4102, rtFinal);

        QPoint streamSizeProp = new QPoint();
        streamSizeProp.x = streamSize.width;
        streamSizeProp.y = streamSize.height;
        int ret = effect.setProperty(4110, streamSizeProp);
        if (ret != 0) {
            return 1;
        }

        QPoint ptFinal = new QPoint((rtFinal.left + rtFinal.right) / 2,(rtFinal.top + rtFinal.bottom) / 2);
        // Update engine
        QMediaSource srcFont;
        QBubbleTextSource bhSvgSrc = new QBubbleTextSource(effectParams.getmTxtColor(), false, false, effectParams.getmAngle(), 
                ptFinal, rtFinal, 100, effectParams.getmTxtColor(), 
                effectParams.getmTxtContent(),effectParams.getmTemplateId(),(String) null);
        effect.getProperty(2);
        srcFont = new QMediaSource(2, true, bhSvgSrc);
        ret = effect.setProperty(4104, srcFont);
        if (ret != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the video effect at the group index, or null for a null clip or a negative group.
     */
    public static QEffect getClipVideoEffectByGroup(QClip clip, int nEffGroup, int effectIndex) {
        if(clip == null || nEffGroup < 0){
            return null;
        }
        return clip.getEffectByGroup(2, nEffGroup, effectIndex);
    }
    
    /**
     * Packs the text effect's user data as one flag byte (1 when it covers the whole clip)
     * followed by the text's bytes in the platform default charset, then stores it in property
     * 4101. Example: true with "Hi" gives [1, 'H', 'i']. txtContent must be non-null;
     * isTextEffectApplyEntireClip and getTextEffectPropTextContent read this layout back.
     */
    public static int setTextEffectUserdata(boolean flag, String txtContent,QEffect effect) {
        byte[] contentBuf = txtContent.getBytes();
        QUserData userData = new QUserData(contentBuf.length + 1);

        byte[] buffer = userData.getUserData();
        if (userData.getUserDataLength() > 0) {
            buffer[0] = (byte) (flag ? 1 : 0);
            for (int i = 1; i < userData.getUserDataLength(); ++i) {
                buffer[i] = contentBuf[i - 1];
            }
        }

        // 4101: user flag data
        int ret = effect.setProperty(4101, userData);
        return ret;
    }
    
    /**
     * Removes the text effect at the group index and destroys it only after the clip accepted the
     * removal; when no effect is found it returns 0, the same code as a successful removal.
     */
    public static int delClipTextEffect(QClip clip, int nEffectGroup, int nEffectIndex) {
        QEffect effect = UtilFuncs.getClipVideoEffectByGroup(clip, nEffectGroup, nEffectIndex);
        int nRetCode = 0;
        if (effect != null) {
            // delete the effect from clip
            nRetCode = clip.removeEffect(effect);
            if (nRetCode == 0) {
                // de-initialize the effect
                effect.destory();
            }
        }
        return nRetCode;
    }
    
    /**
     * Storyboard-level effects live on the storyboard's data clip, so removal goes through that
     * clip; the effect is destroyed only when removal succeeded, and 0 is returned when no effect
     * is found.
     */
    public static int delStorybaordVideoEffect(QStoryboard boardControl,int groupType,int effectIndex) {
        QEffect effect = UtilFuncs.getStoryBoardVideoEffect(boardControl, groupType, effectIndex);
        int nRetCode = 0;
        if (effect != null) {
            QClip clip = boardControl.getDataClip();
            if (clip != null) {
                // delete the effect from clip
                nRetCode = clip.removeEffect(effect);
                if (nRetCode == 0) {
                    // de-initialize the effect
                    effect.destory();
                }
            }
        }
        return nRetCode;
    }
    
    /**
     * Ranges are (start, length). The bubble counts as outside when it starts at or after the
     * clip's end, or has a positive length and ends at or before the clip's start. Example with
     * clip (1000, 2000): a bubble at 3000 is outside, (0, 1000) is outside, and (500, -1) is
     * inside because a non-positive length skips the second test. Null ranges return false.
     */
    public static boolean isBubbleExistOutOfBounds(QRange bubbleRange, QRange clipRange){
        if(bubbleRange == null || clipRange == null){
            return false;
        }
        int istart = bubbleRange.get(0);
        int iduration = bubbleRange.get(1);
        if(istart >= clipRange.get(0) + clipRange.get(1) || (iduration > 0 && istart + iduration <= clipRange.get(0))){
            return true;
        }
        return false;
    }
    
    /**
     * Returns the template path behind an effect's image source: a bubble text source maps its
     * template ID through TemplateMgr and keeps the path only if that file exists, while a plain
     * string source is returned as stored without a file check. Anything else gives "".
     */
    public static String getEffectTmplatePath(QEffect effect) {
    	String path = "";
    	if (effect != null) {
    		QMediaSource imgSrc = ((QMediaSource) effect.getProperty(4104));
    		if (imgSrc != null) {
    			Object objSource = null;
    			objSource = imgSrc.getSource();
    			if (objSource instanceof QBubbleTextSource) {
    				QBubbleTextSource bInfoSource = (QBubbleTextSource) objSource;
    				if (bInfoSource != null) {
    					long templateId = bInfoSource.getBubbleTemplateID();
    					path = TemplateMgr.getInstance().getTemplatePath(templateId);
    					if (TextUtils.isEmpty(path) 
    							|| !FileUtils.isFileExisted(path)) {
    						path = "";
    					}
    				}
    			}else if(objSource instanceof String){
    			    path = (String) objSource;
    			}
    		}
    	}
    	return path;
    }
    
    /**
     * Returns the effect's string image source only when it names an existing file; bubble
     * sources, missing files and null effects all give "".
     */
    public static String getAnimFrameEffectTmplatePath(QEffect effect){
        if (effect != null) {
            QMediaSource imgSrc = ((QMediaSource) effect.getProperty(4104));
            if (imgSrc != null) {
                Object objSource = null;
                objSource = imgSrc.getSource();
                if (objSource instanceof String) {
                    String path = (String) objSource;
                    if (path != null) {
                        if (TextUtils.isEmpty(path) 
                                || !FileUtils.isFileExisted(path)) {
                            path = "";
                            return path;
                        }else{
                            return path;
                        }
                        
                    }
                }
            }
        }
        return "";
    }
    
    public static ScaleRotateViewState prepareTextState(QEffect effect,String curTmpltPath,MSize modifyStreamSize,
        MSize streamSize,boolean isFitStreamSize) {
        return prepareTextState(effect, curTmpltPath, modifyStreamSize, streamSize, isFitStreamSize, false);
    }
    
    /**
     * Maps an area rect into modifyStreamSize through SvgTextManager, then moves it back by
     * getRectOffset. Callers pass the effect's stream size first and the display size second, so
     * the region is mapped into the stream size and shifted by half of how much the stream size
     * exceeds the display size.
     */
    private static Rect getStreamAreaRect(Rect areaRect,MSize modifyStreamSize,MSize streamSize){
        Rect rtRelative = SvgTextManager.getAbsoluteRect2StreamArea(areaRect, modifyStreamSize.width, modifyStreamSize.height);
        Point rectOffset = UtilFuncs.getRectOffset(modifyStreamSize, streamSize);
        rtRelative.offset(-rectOffset.x, -rectOffset.y);
        return rtRelative;
    }
    
    //get Rect offset
    public static Point getRectOffset(MSize modifyStreamSize,MSize streamSize){
        Point rectOffset = new Point();
        if(streamSize != null && modifyStreamSize != null){
            rectOffset.x = (modifyStreamSize.width - streamSize.width)/2;
            rectOffset.y = (modifyStreamSize.height - streamSize.height)/2;
        }
        return rectOffset;
    }
    
    //get sticker info by template path
    public static ScaleRotateViewState prepareStickerState(QEngine engine,String curTmpltPath,MSize dstStreamSize,MSize streamSize){
        if(engine == null || dstStreamSize == null || dstStreamSize.width <= 0 || dstStreamSize.height <= 0 || TextUtils.isEmpty(curTmpltPath)){
            return null;
        }
        ScaleRotateViewState state = null;
        QSize qSize = new QSize();
        qSize.mWidth = dstStreamSize.width;
        qSize.mHeight = dstStreamSize.height;
        QStyle.QAnimatedFrameTemplateInfo templateInfo = QUtils.getAnimatedFrameInfo(engine, curTmpltPath, qSize);
        if(templateInfo != null){
        	state = new ScaleRotateViewState();
             state.mOutlineStrokeColor = -1;
             state.mOutlineEllipse = 12;
             state.mStrokeWidth = 3.0f;
             state.mPadding = 5;
             QRect defRegion = templateInfo.defaultRegion;
             if(defRegion != null) {
                 Rect rtRelative = new Rect(defRegion.left, defRegion.top,defRegion.right, defRegion.bottom);
                 Rect rect = getStreamAreaRect(rtRelative, streamSize, dstStreamSize);
                 LogUtils.i(TAG, "rect style rtRelative " + rtRelative.toShortString() + ";width:" + 
                         rtRelative.width() + ";height:" + rtRelative.height());
                 LogUtils.i(TAG, "rect style rect " + rect.toShortString() + ";width:" + 
                         rect.width() + ";height:" + rect.height());
                 
                 state.mStylePath = curTmpltPath;
                 // The template's own duration becomes the minimum duration of the sticker.
                 state.mMinDuration = templateInfo.duration;
                 
                 state.mDegree = 0.0f;
                 
                 state.mPosInfo.setmCenterPosX(rect.centerX());
                 state.mPosInfo.setmCenterPosY(rect.centerY());
                 state.mPosInfo.setmWidth(rect.width());
                 state.mPosInfo.setmHeight(rect.height());
                 
                 state.mFrameWidth = templateInfo.frameWidth;
                 state.mFrameHeight = templateInfo.frameHeight;
                 state.mExampleThumbPos = templateInfo.examplePos;
             }
        }
        return state;
    }
    
    /**
     * Rebuilds a view state from a sticker already on the clip, reading region, flips and rotation
     * from the properties updateClipStickerEffect writes. Returns null for an invalid display size
     * or a null effect.
     */
    public static ScaleRotateViewState prepareStickerState(QEffect effect,
            MSize dstStreamSize,
            MSize streamSize) {
        if(dstStreamSize == null || dstStreamSize.width <= 0 || dstStreamSize.height <= 0){
            return null;
        }
        ScaleRotateViewState state = null;
        
        if(effect != null){
            state = new ScaleRotateViewState();
            
            state.mOutlineStrokeColor = -1;
            state.mOutlineEllipse = 12;
            state.mStrokeWidth = 3.0f;
            state.mPadding = 5;
            
            QRect effectRegion = (QRect)effect.getProperty(4102);
            
            state.isHorFlip = (Boolean) effect
                    .getProperty(4122);
            state.isVerFlip = (Boolean) effect
                    .getProperty(4123);
            
            Rect rtRelative = new Rect(effectRegion.left, effectRegion.top, effectRegion.right, effectRegion.bottom);
            Rect rect = getStreamAreaRect(rtRelative, streamSize, dstStreamSize);
            LogUtils.i(TAG, "rect rtRelative " + rtRelative.toShortString() + ";width:" + 
                    rtRelative.width() + ";height:" + rtRelative.height());
            LogUtils.i(TAG, "rect rect " + rect.toShortString() + ";width:" + 
                    rect.width() + ";height:" + rect.height());
            
            state.mDegree = (Float)effect.getProperty(4121);
            
            state.mPosInfo.setmCenterPosX(rect.centerX());
            state.mPosInfo.setmCenterPosY(rect.centerY());
            state.mPosInfo.setmWidth(rect.width());
            state.mPosInfo.setmHeight(rect.height());
            
            state.mStylePath = getEffectTmplatePath(effect);
        }
        if(state != null){
            LogUtils.i(TAG, "testState: " + state.toString());
        }
        return state;
    }
    
    /**
     * Builds the text box view state either from an existing text effect or, when effect is null,
     * from a template path for text about to be added. The layout mode for any temporary style
     * comes from the display size, and template text is read in the current locale's language.
     * Returns null for an invalid display size, an effect whose image source is not bubble text,
     * an effect whose template path cannot be resolved, or a template whose style cannot be
     * created.
     */
    public static ScaleRotateViewState prepareTextState(QEffect effect,String curTmpltPath,MSize dstStreamSize,
            MSize streamSize,boolean isFitStreamSize, boolean isFitBubbleSize) {

        if(dstStreamSize == null || dstStreamSize.width <= 0 || dstStreamSize.height <= 0){
            return null;
        }
        
        int width = dstStreamSize.width;
        int height = dstStreamSize.height;
        int nLayoutMode = QUtils.getLayoutMode(width, height);

        int templateLanguage = Utils.featchLanguageID(Constants.mLocale);
        
        ScaleRotateViewState state = null;
        if (effect != null) {
            // Only bubble text sources carry the text, color, font and template ID read below;
            // stickers and other sources stop here with null.
            QMediaSource imgSrc = ((QMediaSource) effect.getProperty(4104));
            if (imgSrc == null || !(imgSrc.getSource() instanceof QBubbleTextSource)) {
                return null;
            }
            QBubbleTextSource bInfoSource = (QBubbleTextSource) imgSrc.getSource();
            if (bInfoSource != null) {
                state = new ScaleRotateViewState();

                state.mOutlineStrokeColor = -1;
                state.mOutlineEllipse = 12;
                state.mStrokeWidth = 3.0f;
                state.mPadding = 5;

                QRect effectRegion = (QRect) effect.getProperty(4102);
                
                state.mText = bInfoSource.text;
                state.mTextColor = bInfoSource.textColor;
                state.mFontPath = bInfoSource.auxiliaryFont;
                
                state.isHorFlip = bInfoSource.getHorizontalReversal();
                state.isVerFlip = bInfoSource.getVerticalReversal();
                
                Rect rtRelative = new Rect(effectRegion.left, effectRegion.top,
                        effectRegion.right, effectRegion.bottom);
                Rect rect = getStreamAreaRect(rtRelative, streamSize, dstStreamSize);
                LogUtils.i(TAG, "rect rtRelative " + rtRelative.toShortString() + ";width:" + 
                        rtRelative.width() + ";height:" + rtRelative.height());
                LogUtils.i(TAG, "rect rect " + rect.toShortString() + ";width:" + 
                        rect.width() + ";height:" + rect.height());
                // mActRelativeRect keeps the unmapped region, while mPosInfo receives the mapped
                // one.
                state.mActRelativeRect = rtRelative;
                state.mDegree = bInfoSource.rotateAngle;

                state.mPosInfo.setmCenterPosX(rect.centerX());
                state.mPosInfo.setmCenterPosY(rect.centerY());
                state.mPosInfo.setmWidth(rect.width());
                state.mPosInfo.setmHeight(rect.height());

                long templateId = bInfoSource.getBubbleTemplateID();
                String strStylePath = TemplateMgr.getInstance().getTemplatePath(
                        templateId);
                // Without a resolvable template path the partly filled state is discarded, not
                // returned.
                if (TextUtils.isEmpty(strStylePath)) {
                    return null;
                }//end if
                int iRet;
                QBubbleTemplateInfo info;
                
                QStyle style = new QStyle();
                iRet = style.create(strStylePath, null, nLayoutMode);
                // A style that cannot be created still returns the state filled from the effect,
                // only without template limits, animation support or shadow values.
                if (iRet != 0) {
                    style.destroy();
                    return state;
                }
                info = style.getBubbleTemplateInfo(JallaRixApp
                        .getInstance().getmAppContext().getmVEEngine(),
                        templateLanguage, width, height);

                if(info != null){
                    state.mTextEditableState = info.mTextEditableProp;
                    state.mMinDuration = info.mBubbleMinDuration;
                    state.bSupportAnim = info.mBubbleIsAnimated;
                    // Property 4126 stores "animation switched off", so the value is inverted back
                    // into isAnimOn.
                    state.isAnimOn = !(Boolean) effect.getProperty(4126);
                    // bNeedTranslate is set when TemplateI18NUtil accepts the default text's
                    // format.
                    state.bNeedTranslate = TemplateI18NUtil.isWellFormed(info.mTextDefaultString);
                    state.mDftText = info.mTextDefaultString;
                    state.mStylePath = strStylePath;
                    state.mDftTextColor = info.mTextColor;
                    state.maxCharCount = info.mTextMaxLength;
                    
                    // A template whose bubble background format is 0 is flagged as the default
                    // template.
                    state.isDftTemplate = (info.mBubbleBGFormat == 0);
                    
                    QSize qSize = new QSize();
                    qSize.mWidth = width;
                    qSize.mHeight = height;
                    // Measures the current text with the template at the display size to learn its
                    // line count.
                    QBubbleMeasureResult measureObj = QStyle.measureBubbleByTemplate(strStylePath, qSize, state.mText, null);
 
                    if(measureObj != null){
                        state.mLineNum = measureObj.textLines;
                    }
                }
                
                // add shadow style info
                QBubbleTextSource.QTextExtraEffect tee = bInfoSource.tee;
                // Shadow counts as enabled only with a positive blur radius, matching the zeroed
                // values updateClipTextEffect writes when shadow is off.
                if(tee != null && tee.shadowBlurRadius > 0.0f){
                    state.mShadowInfo.setbEnableShadow(true);
                    state.mShadowInfo.setmShadowBlurRadius(tee.shadowBlurRadius);
                    state.mShadowInfo.setmShadowColor(tee.shadowColor);
                    state.mShadowInfo.setmShadowXShift(tee.shadowXShift);
                    state.mShadowInfo.setmShadowYShift(tee.shadowYShift);
                }else{
                    state.mShadowInfo.setbEnableShadow(false);
                }
                
                if(style != null){
                    style.destroy();
                }

            }//end if
        } else {
            // With neither an effect nor a template path there is nothing to describe, and null is
            // returned.
            if (TextUtils.isEmpty(curTmpltPath)) {
                return state;
            }//end if

            int iRet;
            QBubbleTemplateInfo info;

            QStyle style = new QStyle();
            iRet = style.create(curTmpltPath, null, nLayoutMode);
            if (iRet != 0) {
                style.destroy();
                return null;
            }//end if
            info = style.getBubbleTemplateInfo(JallaRixApp
                    .getInstance().getmAppContext().getmVEEngine(),
                    templateLanguage, width, height);

            if(info != null){
                state = new ScaleRotateViewState();
                
                state.mOutlineStrokeColor = -1;
                state.mOutlineEllipse = 12;
                state.mStrokeWidth = 3.0f;
                state.mPadding = 5;
                
                QRect rtRelative = info.mBubbleRegion;
                QRect textRegion = info.mTextRegion;
                // A template without a bubble or text region returns the styled state with no text
                // or position filled in.
                if(rtRelative == null || textRegion == null){
                    return state;
                }
                Rect tmpRtRelative = new Rect(rtRelative.left, rtRelative.top, rtRelative.right, rtRelative.bottom);
                Rect rect = getStreamAreaRect(tmpRtRelative, streamSize, dstStreamSize);
                
                LogUtils.i(TAG, "rect style rtRelative " + tmpRtRelative.toShortString() + ";width:" + 
                        tmpRtRelative.width() + ";height:" + tmpRtRelative.height());
                LogUtils.i(TAG, "rect style rect " + rect.toShortString() + ";width:" + 
                        rect.width() + ";height:" + rect.height());
                state.mActRelativeRect = tmpRtRelative;

                // 设置坐标以及大小,位置
                state.mStylePath = curTmpltPath;
                state.mText = info.mTextDefaultString;
                state.bNeedTranslate = TemplateI18NUtil.isWellFormed(info.mTextDefaultString);
                state.mDftText = info.mTextDefaultString;
                state.mMinDuration = info.mBubbleMinDuration;
                state.bSupportAnim = info.mBubbleIsAnimated;
                state.mTextColor = info.mTextColor;
                state.mDftTextColor = info.mTextColor;
                // Rotation, text, colors and limits all come from template defaults in this
                // branch, since no effect exists yet.
                state.mDegree = info.mBubbleRotation;
                state.mTextEditableState = info.mTextEditableProp;
                
                state.mPosInfo.setmCenterPosX(rect.centerX());
                state.mPosInfo.setmCenterPosY(rect.centerY());
                state.mPosInfo.setmWidth(rect.width());
                state.mPosInfo.setmHeight(rect.height());
                
                state.maxCharCount = info.mTextMaxLength;
                
                state.isDftTemplate = (info.mBubbleBGFormat == 0);
                
                // Template shadow is enabled only for a positive blur radius.
                if (info.mShadowBlurRadius > 0.0f) {
                    state.mShadowInfo.setbEnableShadow(true);
                    state.mShadowInfo.setmShadowBlurRadius(info.mShadowBlurRadius);
                    state.mShadowInfo.setmShadowColor(info.mShadowColor);
                    state.mShadowInfo.setmShadowXShift(info.mShadowXShift);
                    state.mShadowInfo.setmShadowYShift(info.mShadowYShift);
                } else {
                    state.mShadowInfo.setbEnableShadow(false);
                }
                QSize qSize = new QSize();
                qSize.mWidth = width;
                qSize.mHeight = height;
            }
            style.destroy();
        }//end if

        if(state != null){
            LogUtils.i(TAG, "testState: " + state.toString());
        }
        
        return state;
    }
    
    /**
     * get cover title text
     * @param clip
     * @param index
     * @return
     */
    public static String getCoverTitleTextStr(QClip clip,int index) {
        String sTitle = "";
        if (clip != null && clip instanceof QCover) {
            QBubbleTextSource textSource = ((QCover) clip).getTitle(index);
            if (textSource != null) {
                sTitle = textSource.getText();
                if (TextUtils.isEmpty(sTitle)) {
                    sTitle = "";
                    QUserData userData = ((QCover) clip).getTitleUserData(index);
                    // More than one byte is required because byte 0 is the flag, not text.
                    if (userData != null && userData.getUserDataLength() > 1) {
                        byte[] buffer = userData.getUserData();
                        byte[] temp = new byte[userData.getUserDataLength() -1];
                        for( int i = 0 ;i < userData.getUserDataLength()-1 ;i++) {
                            temp[i] = buffer[i+1];
                        }
                        sTitle = new String(temp);
                    }
                }
            }
        }
        return sTitle;
    }
    
    /**
     * Overload with both flips off.
     */
    public static QBubbleTextSource createBubbleSource(Rect pts, String filePath, int iRotateDegree,String text,int color,long TemplateId) {
        return createBubbleSource(pts, filePath, iRotateDegree, text, color, TemplateId, false, false);
    }
    
    /**
     * Builds a bubble text source at the given rect with zero offset, the template ID and a font
     * path; a null rect leaves the default QRect. Flips are set after construction.
     */
    public static QBubbleTextSource createBubbleSource(Rect pts,  String filePath,  
            int iRotateDegree,String text,int color,long TemplateId, boolean horFlip, boolean verFlip) {
        QRect qRect = new QRect();
        if(pts != null){
            qRect.set(pts.left, pts.top, pts.right, pts.bottom);
        }
        
        QPoint ptOffset = new QPoint(0, 0);
        QBubbleTextSource textSource = new QBubbleTextSource(0, false, false,
            iRotateDegree, ptOffset, qRect, 0, color, 
            text, TemplateId, filePath);
        textSource.horizontalReversal = horFlip;
        textSource.verticalReversal = verFlip;
        return textSource;
    }
    
    /**
     * Creates a temporary style with the layout mode for the given size, reads its bubble info and
     * destroys it either way; null for a null path or failed creation.
     */
    public static QBubbleTemplateInfo getStyleTextInfo(String path,int templateLanguage,int width,int height){
        QBubbleTemplateInfo info = null; 
        
        if (path != null) {
            int iRet = 0;

            // 创建Style
            QStyle style = new QStyle();
            iRet = style.create(path, null, QUtils.getLayoutMode(width, height));
            if (iRet == 0) {
                info = style.getBubbleTemplateInfo(JallaRixApp
                        .getInstance().getmAppContext().getmVEEngine(),
                        templateLanguage, width, height);
                // 释放style
                style.destroy();
            }else{
                style.destroy();
            }
        }//end if
        return info;
    }
    
    /**
     * Inserts an animated frame effect in group 6 at the caller's layer, then fills it with
     * updateAnimateFrameEffect. Returns 1 at the first failure; once inserted, the effect stays in
     * the clip even if the update fails.
     */
    public static int insertAnimateFrameEffect(QClip clip, QEngine engine,
       TextEffectParams effectParams,Rect effectDstRect,MSize streamSize,float layer){
       if(clip == null || engine == null){
           return 1; 
       }
       int iRet = 0;
       QEffect effect = new QEffect();
       iRet = effect.create(engine, 2, 2, 6, layer);
       if(iRet != 0){
           return 1; 
       }
       iRet = clip.insertEffect(effect);
       if(iRet != 0){
           return 1; 
       }
       
       iRet = updateAnimateFrameEffect(effect,effectParams,effectDstRect,streamSize);
       if(iRet != 0){
           return 1; 
       }
       
       return 0;
    }
    
    /**
     * Writes an animated frame effect: time range only when a positive length is given, region
     * only when the rect has positive size, then stream size and the template path as a file
     * source. Skipped range and region keep the effect's current values; effectParams and
     * streamSize must be non-null.
     */
    public static int updateAnimateFrameEffect(QEffect effect,
        TextEffectParams effectParams, Rect effectDstRect, MSize streamSize) {
        if (effect == null) {
            return 1;
        }
        
        int iRet = 0;
        if (effectParams.getmTextRangeLen() > 0) {
            QRange tempRange = new QRange(effectParams.getmTextRangeStart(),
                    effectParams.getmTextRangeLen());
            // 4098: project time range
            iRet = effect.setProperty(4098,
                    tempRange);
            if (iRet != 0) {
                return 1;
            }
        }

        if (effectDstRect != null && effectDstRect.width() > 0
                && effectDstRect.height() > 0) {
            QRect rtDstRegion = new QRect(effectDstRect.left,
                    effectDstRect.top, effectDstRect.right,
                    effectDstRect.bottom);
            iRet = effect.setProperty(4102, rtDstRegion);
            if (iRet != 0) {
                return 1;
            }
        }
        
        QPoint streamSizeProp = new QPoint();
        streamSizeProp.x = streamSize.width;
        streamSizeProp.y = streamSize.height;
        iRet = effect.setProperty(4110, streamSizeProp);
        if (iRet != 0) {
            return 1;
        }

        QMediaSource src = new QMediaSource(0,
                false, effectParams.getmEffectStylePath());
        iRet = effect.setProperty(4104, src);
        if (iRet != 0) {
            return 1;
        }

        return iRet;
    }
    
    /**
     * Reads animated frame template info at the given size through a temporary style; null for an
     * empty path, a null size or a style that cannot be created.
     */
    public static QStyle.QAnimatedFrameTemplateInfo getAnimateFrameEffectInfo(
            String filePath, 
            MSize dstStreamSize) {
        if(TextUtils.isEmpty(filePath)){
            return null;
        }

        if (dstStreamSize != null) {
            int textLayoutMode = QUtils.getLayoutMode(dstStreamSize.width, dstStreamSize.height);
            QStyle.QAnimatedFrameTemplateInfo info = null;
            QStyle styleTmp = new QStyle();
            int result = styleTmp.create(
                    filePath,
                    null,
                    textLayoutMode);
            if(result == 0) {
                info = styleTmp.getAnimatedFrameTemplateInfo(dstStreamSize.width, dstStreamSize.height);
                styleTmp.destroy(); // 释放style
            }
            return info;
        }

        return null;
    }

    /**
     * Returns the time range of the head cover when themeType is 0 and of the tail cover for any
     * other value, or null when the board or that cover is missing.
     */
    public static QRange getThemeRange(int themeType, QStoryboard boardControl) {
        QCover cover = null;
        if (boardControl != null) {
            if (themeType == 0) {
                // 16392: theme head cover
                cover = (QCover) boardControl
                        .getProperty(16392);
            } else {
                // 16393: theme tail cover
                cover = (QCover) boardControl
                        .getProperty(16393);
            }
    
            if (cover != null) {
                // 12292: clip time range
                QRange range = (QRange) cover
                        .getProperty(12292);
                return range;
            }
        }

        return null;
    }

    /**
     * Looks the clip up in unreal numbering, so index 0 is the head cover when a theme supplies
     * one.
     */
    public static String getClipTransitionPath(QStoryboard boardControl,
            int clipIndex) {
        String transitionPath = "";

        QClip clip = getUnRealClip(boardControl, clipIndex);
        if (clip != null) {
            QEngine engine = boardControl.getEngine();
            transitionPath = getClipTransitionPath(engine, clip);
        }

        return transitionPath;
    }

    /**
     * Reads the transition template path stored on the clip ("" when none). With an engine, three
     * specific template IDs are swapped for the file of one fixed template ID, so callers see that
     * template in their place. The ID lookup runs even for an empty path.
     */
    public static String getClipTransitionPath(QEngine engine, QClip clip) {
        String transitionPath = "";

        // 12294: clip transition
        QTransition transObj = (QTransition) clip
                .getProperty(12294);
        if (transObj != null) {
            transitionPath = transObj.getTemplate();
        }
        if(engine != null){
            long templateID = engine.GetTemplateID(transitionPath);
            
            if(templateID == 4827858800541171724L ||
                templateID == 4827858800541171726L ||
                templateID == 4827858800541171727L){
                transitionPath = engine.GetTemplateFile(216172782113783821L);
            }// end if
        }

        return transitionPath;
    }

    /**
     * Returns the transition duration of the clip at an unreal index, or -1 when the board, clip
     * or transition is missing.
     */
    public static int getClipTransitionDuration(int transitionIndex,
            QStoryboard boardControl) {
        int iDuration = -1;

        if (boardControl != null) {
            QClip clip = getUnRealClip(boardControl, transitionIndex);

            if (clip != null) {
                QTransition transObj = (QTransition) clip
                        .getProperty(12294);
                if (transObj != null) {
                    iDuration = transObj.getDuration();
                }
            }// end if
        }

        return iDuration;
    }

    /**
     * shift the clip position of the effects that belong to the specified clip
     * 
     * @param arrEffectsInfo
     * @param boardControl
     * @param iClipIndex specified clip index
     * @param iClipModifyDiff update diff (for example, range changed by
     *            triming clip)
     * @return
     */
    public static boolean updateEffectInfo(
            ArrayList<EffectDataModel> arrEffectsInfo,
            QStoryboard boardControl, int iClipIndex, int iClipModifyDiff) {
        // check params
        if (boardControl == null || arrEffectsInfo == null
                || arrEffectsInfo.size() <= 0 || iClipIndex < 0) {
            return false;
        }

        // For every model anchored to the given clip, the clip-relative position is reduced by
        // iClipModifyDiff in place. Example: position 3000 with diff 500 becomes 2500. Models
        // whose clip position no longer maps to an index are skipped, and the index test uses the
        // position before the shift.
        QClipPosition initialClip;

        for (EffectDataModel effectInfo : arrEffectsInfo) {
            initialClip = effectInfo.getmClipPosition();

            int iClipIndexTmp = boardControl
                    .GetIndexByClipPosition(initialClip);

            if (iClipIndexTmp < 0) {
                continue;
            }

            if (iClipIndex == iClipIndexTmp) {
                effectInfo.getmClipPosition().position -= iClipModifyDiff;
            }
        }// end for
        return false;
    }

    /**
     * update effect range when clip is modified, if effectRange doesn't belong
     * to us, no need to update
     * 
     * @param arrEffectsInfo
     * @param boardControl
     * @param nClipIndex speicified clip index
     * @param nStartCompensation how many duration has been passed
     * @param nDurationCompensation how much duration is compensated
     * @return
     */
    public static boolean updateEffectInfo(
            ArrayList<EffectDataModel> arrEffectsInfo,
            QStoryboard boardControl, int nClipIndex,
            int nStartCompensation, int nDurationCompensation) {
        // check params
        if (boardControl == null || arrEffectsInfo == null
                || arrEffectsInfo.size() <= 0 || nClipIndex < 0) {
            return false;
        }

        // For models anchored to the given clip, the position is converted with nStartCompensation
        // into the virtual timeline and then back with nDurationCompensation, and the result
        // replaces the stored position in place. Models on other clips, or whose anchor no longer
        // resolves, keep their positions.
        QClipPosition initialClip;

        for (EffectDataModel effectInfo : arrEffectsInfo) {
            initialClip = effectInfo.getmClipPosition();

            int nClipIndexTmp = boardControl
                    .GetIndexByClipPosition(initialClip);
            if (nClipIndexTmp < 0) {
                continue;
            }

            if (nClipIndex == nClipIndexTmp) {
                // update current effect
                int nSrcVirtualPos = QUtils.convertPosition(
                        initialClip.position, nStartCompensation, true); // convert to virtual
                                                             // timeline time.
                int nDestVirtualPos = QUtils.convertPosition(
                                nSrcVirtualPos, nDurationCompensation, false); // convert to original
                                                                     // timeline time.
                initialClip.position = nDestVirtualPos;
            }
        }// end for
        return false;
    }

    /**
     * fit the single background music range to the storyboard, leaving out
     * theme covers that carry their own audio
     * 
     * @param boardControl
     * @return
     */
    public static boolean adjustBGMRange(QStoryboard boardControl) {
        boolean bRet = false;
        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip == null) {
                return bRet;
            }
            // Works only when exactly one background music effect exists. The range starts after a
            // head cover that has its own audio and ends before such a tail cover, each counted
            // with its transition. Example: total 60000, head 3000 plus 1000 transition, tail 5000
            // plus 500 gives range (4000, 50500).
            if (UtilFuncs.getClipAudioEffectCount(dataClip, 1) == 1) {
                int totalDuration = boardControl.getDuration();
                int startPos = 0;
                if (UtilFuncs.isThemeApplyed(boardControl)) {
                    if (UtilFuncs.isCoverExist(boardControl)) {
                        QCover headCover = (QCover) boardControl
                                .getProperty(16392);
                        if (headCover != null && UtilFuncs.isCoverHasAudio(headCover)) {
                            LogUtils.i(TAG, "isCoverHasAudio cover hasaudio");
                            int coverDuration = headCover.getRealVideoDuration();
                            QTransition coverTransition = (QTransition) headCover
                                    .getProperty(12294);
                            int coverTransDuration = 0;
                            if (coverTransition != null) {
                                coverTransDuration = coverTransition.getDuration();
                            }
                            startPos += coverDuration + coverTransDuration;

                        }
                    }
                    if (UtilFuncs.isBackCoverExist(boardControl)) {
                        QCover backCover = (QCover) boardControl
                                .getProperty(16393);
                        if (backCover != null && UtilFuncs.isCoverHasAudio(backCover)) {

                            LogUtils.i(TAG, "isCoverHasAudio back cover hasaudio");
                            int coverDuration = backCover.getRealVideoDuration();
                            QTransition coverTransition = (QTransition) backCover
                                    .getProperty(12294);
                            int coverTransDuration = 0;
                            if (coverTransition != null) {
                                coverTransDuration = coverTransition.getDuration();
                            }
                            totalDuration -= coverDuration + coverTransDuration;
                        }
                    }
                }

                // The range is written only while it still has positive length, with track mode 1
                // requested through updateBGMusicRange.
                if (totalDuration >= 0 && startPos >= 0 && totalDuration > startPos) {
                    Range range = new Range(startPos, totalDuration - startPos);
                    bRet = updateBGMusicRange(boardControl, 0, range, true);
                }
                // The result reports that a single music effect was found, not whether its range
                // was updated.
                bRet = true;
            }
        }
        return bRet;
    }

    
    /**
     * Validate Sound Effects
     * nStartRange    总的偏移
     * 
     */
    public static boolean validateBGMEffects(
            ArrayList<EffectDataModel> arrAudioEffectData,
            QStoryboard boardControl) {
        // Integer.MAX_VALUE lets the music on every clip raise the start floor used during
        // validation.
        return validateBGMEffects(arrAudioEffectData, boardControl,
                Integer.MAX_VALUE);
    }

    /**
     * 
     * validate BGMusic Effects
     * 
     * @param arrAudioEffectData BGM Data
     * @param boardControl 故事板
     * @param iClipCount 需要验证的Clip Count
     * @return
     */
    public static boolean validateBGMEffects(
            ArrayList<EffectDataModel> arrAudioEffectData,
            QStoryboard boardControl, int iClipCount) {
        // Re-fits each background music effect to the current storyboard after clips changed. The
        // copy is sorted by EffectDataModel's natural order and reversed, and each effect is
        // clipped to end where the previously handled one begins (nEnd), while nStartRange holds
        // the furthest limit of effects anchored to clips up to iClipCount. Effects that no longer
        // fit are collected and deleted at the end. Returns false only for a null board or an
        // empty list.
        boolean bRet = false;

        if (boardControl == null || arrAudioEffectData == null
                || arrAudioEffectData.size() <= 0) {
            return false;
        }

        // When the storyboard has no clips, every music effect is deleted.
        int iClipNum = boardControl.getClipCount();

        int nStartRange = 0;

        ArrayList<Integer> delList = new ArrayList<Integer>();

        // The caller's list is copied before sorting, so its order is kept; the models inside are
        // still updated in place through their destination ranges.
        ArrayList<EffectDataModel> tmp = new ArrayList<EffectDataModel>(
                arrAudioEffectData);
    
        if (iClipNum > 0) {
            int nTotalDuration = boardControl.getDuration();

            // Example with total 20000, when effect B is handled before A: B anchored at 12000
            // with length 10000 is shortened to 8000 and sets nEnd to 12000; A at 0 with length
            // 15000 is then cut to 12000.
            Collections.sort(tmp);
            Collections.reverse(tmp);
            int nEnd = nTotalDuration;
            QClipPosition initialClip;
            for (EffectDataModel effectInfo : tmp) {
                initialClip = effectInfo.getmClipPosition();

                int iStartRange = boardControl
                        .GetTimeByClipPosition(initialClip);

                int nClipIndex = boardControl
                        .GetIndexByClipPosition(initialClip);

                Range destRange = effectInfo.getmDestRange();

                int iNewStart = destRange.getmPosition();
                int iNewDuration = destRange.getmTimeLength();

                // Range of Clip in Storyboard
                if (iStartRange <= -1) {
                    // 起始点 超出离线时间轴
                    if (destRange.getmPosition() >= nEnd) {
                        // An anchor that no longer maps to a time keeps the stored start; an
                        // effect starting at or after nEnd is dropped.
                        delList.add(effectInfo.getmEffectIndex());
                    } else {
                        // Otherwise its end is trimmed to nEnd.
                        if (destRange.getLimitValue() > nEnd) {
                            iNewDuration = nEnd - iNewStart;
                            destRange.setmTimeLength(iNewDuration);
                        }
                        // Track mode 1 is requested when the new length exceeds the music's source
                        // length.
                        boolean dstRangeVTL = iNewDuration > effectInfo
                                .getmSrcRange().getmTimeLength();
                        updateBGMusicRange(boardControl,
                                effectInfo.getmEffectIndex(),
                                destRange, dstRangeVTL);

                        nEnd = destRange.getmPosition();

                        // Only effects anchored to clips up to iClipCount raise the floor
                        // nStartRange.
                        if (nClipIndex <= iClipCount) {
                            if (nStartRange < destRange.getLimitValue()) {
                                nStartRange = destRange.getLimitValue();
                            }
                        }

                    }
                } else {
                    // The anchored start lies at or past the later effect's start: the effect
                    // survives only if it can begin at nStartRange and still end inside the
                    // storyboard.
                    if (iStartRange >= nEnd) {
                        if (iStartRange + iNewDuration >= nStartRange
                                && nStartRange < nTotalDuration) {
                            // It is pushed forward to nStartRange and trimmed to the total
                            // duration.
                            if (iStartRange < nStartRange) {
                                iStartRange = nStartRange;
                            }
                            if (nTotalDuration - iStartRange < iNewDuration) {
                                iNewDuration = nTotalDuration - iStartRange;
                            }
                            destRange.setmPosition(iStartRange);
                            destRange.setmTimeLength(iNewDuration);
                            boolean dstRangeVTL = iNewDuration > effectInfo
                                    .getmSrcRange().getmTimeLength();
                            updateBGMusicRange(boardControl,
                                    effectInfo.getmEffectIndex(),
                                    destRange, dstRangeVTL);
                            if (nClipIndex <= iClipCount) {
                                if (nStartRange < destRange.getLimitValue()) {
                                    nStartRange = destRange.getLimitValue();
                                }
                            }
                        } else {
                            delList.add(effectInfo.getmEffectIndex());
                        }
                    } else {
                        // Normal case: start at the anchored time and trim the end to nEnd.
                        if (iStartRange + iNewDuration > nEnd) {
                            iNewDuration = nEnd - iStartRange;
                        }
                        destRange.setmPosition(iStartRange);
                        destRange.setmTimeLength(iNewDuration);
                        boolean dstRangeVTL = iNewDuration > effectInfo
                                .getmSrcRange().getmTimeLength();
                        updateBGMusicRange(boardControl,
                                effectInfo.getmEffectIndex(),
                                destRange, dstRangeVTL);

                        nEnd = destRange.getmPosition();
                        if (nClipIndex <= iClipCount) {
                            if (nStartRange < destRange.getLimitValue()) {
                                nStartRange = destRange.getLimitValue();
                            }
                        }

                    }
                }
            }
        } else {
            for (EffectDataModel effectData : tmp) {
                delList.add(effectData.getmEffectIndex());
            }
        }

        // Deletion runs from the highest index down, so removing one effect does not shift the
        // indices still waiting.
        Collections.sort(delList);
        Collections.reverse(delList);
        for (int nIndex : delList) {
            delStoryboardBGMusic(boardControl, nIndex);
        }

        return bRet = true;
    }
    
    /**
     * Validate Sound Effects
     * nStartRange    总的偏移
     * 
     */
    public static boolean validateDUBEffects(
            ArrayList<EffectDataModel> arrAudioEffectData,
            QStoryboard boardControl) {
        // Same reconciliation for dubbing, with every clip allowed to raise the start floor.
        return validateDUBEffects(arrAudioEffectData, boardControl,
                Integer.MAX_VALUE);
    }
    
    /**
     * Same walk as validateBGMEffects applied to dubbing effects in audio group 4: ranges are
     * written through updateDubEffectRange, and dropped effects are removed from the data clip
     * with delDunbi.
     */
    public static boolean validateDUBEffects(
            ArrayList<EffectDataModel> arrAudioEffectData,
            QStoryboard boardControl, int iClipCount) {
        boolean bRet = false;

        if (boardControl == null || arrAudioEffectData == null
                || arrAudioEffectData.size() <= 0) {
            return false;
        }

        int iClipNum = boardControl.getClipCount();

        int nStartRange = 0;

        ArrayList<Integer> delList = new ArrayList<Integer>();

        ArrayList<EffectDataModel> tmp = new ArrayList<EffectDataModel>(
                arrAudioEffectData);
    
        if (iClipNum > 0) {
            int nTotalDuration = boardControl.getDuration();

            Collections.sort(tmp);
            Collections.reverse(tmp);
            int nEnd = nTotalDuration;
            QClipPosition initialClip;
            for (EffectDataModel effectInfo : tmp) {
                initialClip = effectInfo.getmClipPosition();

                int iStartRange = boardControl
                        .GetTimeByClipPosition(initialClip);

                int nClipIndex = boardControl
                        .GetIndexByClipPosition(initialClip);

                Range destRange = effectInfo.getmDestRange();

                int iNewStart = destRange.getmPosition();
                int iNewDuration = destRange.getmTimeLength();

                // Range of Clip in Storyboard
                if (iStartRange <= -1) {
                    // 起始点 超出离线时间轴
                    if (destRange.getmPosition() >= nEnd) {
                        delList.add(effectInfo.getmEffectIndex());
                    } else {
                        if (destRange.getLimitValue() > nEnd) {
                            iNewDuration = nEnd - iNewStart;
                            destRange.setmTimeLength(iNewDuration);
                        }
                        // Dubbing ranges are always written with track mode 0 here.
                        boolean dstRangeVTL = false;
                        updateDubEffectRange(boardControl,
                                effectInfo.getmEffectIndex(),
                                destRange, dstRangeVTL);

                        nEnd = destRange.getmPosition();

                        if (nClipIndex <= iClipCount) {
                            if (nStartRange < destRange.getLimitValue()) {
                                nStartRange = destRange.getLimitValue();
                            }
                        }

                    }
                } else {
                    if (iStartRange >= nEnd) {
                        if (iStartRange + iNewDuration >= nStartRange
                                && nStartRange < nTotalDuration) {
                            if (iStartRange < nStartRange) {
                                iStartRange = nStartRange;
                            }
                            if (nTotalDuration - iStartRange < iNewDuration) {
                                iNewDuration = nTotalDuration - iStartRange;
                            }
                            destRange.setmPosition(iStartRange);
                            destRange.setmTimeLength(iNewDuration);
                            boolean dstRangeVTL = false;
                            updateDubEffectRange(boardControl,
                                    effectInfo.getmEffectIndex(),
                                    destRange, dstRangeVTL);
                            if (nClipIndex <= iClipCount) {
                                if (nStartRange < destRange.getLimitValue()) {
                                    nStartRange = destRange.getLimitValue();
                                }
                            }
                        } else {
                            delList.add(effectInfo.getmEffectIndex());
                        }
                    } else {
                        if (iStartRange + iNewDuration > nEnd) {
                            iNewDuration = nEnd - iStartRange;
                        }
                        destRange.setmPosition(iStartRange);
                        destRange.setmTimeLength(iNewDuration);
                        boolean dstRangeVTL = false;
                        updateDubEffectRange(boardControl,
                                effectInfo.getmEffectIndex(),
                                destRange, dstRangeVTL);

                        nEnd = destRange.getmPosition();
                        if (nClipIndex <= iClipCount) {
                            if (nStartRange < destRange.getLimitValue()) {
                                nStartRange = destRange.getLimitValue();
                            }
                        }

                    }
                }
            }
        } else {
            for (EffectDataModel effectData : tmp) {
                delList.add(effectData.getmEffectIndex());
            }
        }

        Collections.sort(delList);
        Collections.reverse(delList);
        for (int nIndex : delList) {
            // With bAbsoluteTime true, delDunbi reads the effect from the storyboard's data clip.
            delDunbi(boardControl, 0, nIndex, true);
        }

        return bRet = true;
    }
    
    /**
     * Same walk for video effects in the given group: stored ranges are written back with
     * updateEffectRange on the effect found by index, and dropped effects are removed through
     * delStoryboardTextEffect.
     */
    public static boolean validateSubtitleEffects(
            ArrayList<EffectDataModel> arrAudioEffectData,
            QStoryboard boardControl, int groupId, int iClipCount) {
        
        boolean bRet = false;

        if (boardControl == null || arrAudioEffectData == null
                || arrAudioEffectData.size() <= 0) {
            return false;
        }

        int iClipNum = boardControl.getClipCount();

        int nStartRange = 0;

        ArrayList<Integer> delList = new ArrayList<Integer>();

        ArrayList<EffectDataModel> tmp = new ArrayList<EffectDataModel>(
                arrAudioEffectData);
    
        if (iClipNum > 0) {
            int nTotalDuration = boardControl.getDuration();

            Collections.sort(tmp);
            Collections.reverse(tmp);
            int nEnd = nTotalDuration;
            QClipPosition initialClip;
            for (EffectDataModel effectInfo : tmp) {
                initialClip = effectInfo.getmClipPosition();

                int iStartRange = boardControl
                        .GetTimeByClipPosition(initialClip);

                int nClipIndex = boardControl
                        .GetIndexByClipPosition(initialClip);

                Range destRange = effectInfo.getmDestRange();

                int iNewStart = destRange.getmPosition();
                int iNewDuration = destRange.getmTimeLength();

                // Range of Clip in Storyboard
                if (iStartRange <= -1) {
                    QEffect effect;
                    // 起始点 超出离线时间轴
                    if (destRange.getmPosition() >= nEnd) {
                        delList.add(effectInfo.getmEffectIndex());
                    } else {
                        if (destRange.getLimitValue() > nEnd) {
                            iNewDuration = nEnd - iNewStart;
                            destRange.setmTimeLength(iNewDuration);
                        }

                        // The engine effect is found by the model's index in groupId, so indices
                        // must still match the order recorded in the snapshot.
                        effect = getStoryBoardVideoEffect(boardControl, groupId, effectInfo.getmEffectIndex());
                        updateEffectRange(effect, destRange);

                        nEnd = destRange.getmPosition();

                        if (nClipIndex <= iClipCount) {
                            if (nStartRange < destRange.getLimitValue()) {
                                nStartRange = destRange.getLimitValue();
                            }
                        }

                    }
                } else {
                    QEffect effect;
                    if (iStartRange >= nEnd) {
                        if (iStartRange + iNewDuration >= nStartRange
                                && nStartRange < nTotalDuration) {
                            if (iStartRange < nStartRange) {
                                iStartRange = nStartRange;
                            }
                            if (nTotalDuration - iStartRange < iNewDuration) {
                                iNewDuration = nTotalDuration - iStartRange;
                            }
                            destRange.setmPosition(iStartRange);
                            destRange.setmTimeLength(iNewDuration);

                            effect = getStoryBoardVideoEffect(boardControl, groupId, effectInfo.getmEffectIndex());
                            updateEffectRange(effect, destRange);
                            
                            if (nClipIndex <= iClipCount) {
                                if (nStartRange < destRange.getLimitValue()) {
                                    nStartRange = destRange.getLimitValue();
                                }
                            }
                        } else {
                            delList.add(effectInfo.getmEffectIndex());
                        }
                    } else {
                        if (iStartRange + iNewDuration > nEnd) {
                            iNewDuration = nEnd - iStartRange;
                        }
                        destRange.setmPosition(iStartRange);
                        destRange.setmTimeLength(iNewDuration);

                        effect = getStoryBoardVideoEffect(boardControl, groupId, effectInfo.getmEffectIndex());
                        updateEffectRange(effect, destRange);

                        nEnd = destRange.getmPosition();
                        if (nClipIndex <= iClipCount) {
                            if (nStartRange < destRange.getLimitValue()) {
                                nStartRange = destRange.getLimitValue();
                            }
                        }

                    }
                }
            }
        } else {
            for (EffectDataModel effectData : tmp) {
                delList.add(effectData.getmEffectIndex());
            }
        }

        Collections.sort(delList);
        Collections.reverse(delList);
        for (int nIndex : delList) {
            delStoryboardTextEffect(boardControl, nIndex);
        }

        return bRet = true;
    }

    /**
     * Simpler variant that only clamps to the storyboard's total duration: each effect starts at
     * its anchored time (or its stored start when the anchor is lost), is trimmed to end at the
     * total, and is deleted when it starts at or after the total. Effects are not trimmed against
     * each other. Example: total 10000, anchored start 8000 and length 5000 give (8000, 2000).
     */
    public static boolean validateSubtitleEffects2(
            ArrayList<EffectDataModel> arrAudioEffectData,
            QStoryboard boardControl, int groupId, int iClipCount) {

        boolean bRet = false;

        if (boardControl == null || arrAudioEffectData == null
                || arrAudioEffectData.size() <= 0) {
            return false;
        }
        
        int iClipNum = boardControl.getClipCount();

        ArrayList<Integer> delList = new ArrayList<Integer>();

        ArrayList<EffectDataModel> tmp = new ArrayList<EffectDataModel>( arrAudioEffectData);
    
        if (iClipNum > 0) {
            int nTotalDuration = boardControl.getDuration();

            Collections.sort(tmp);
            Collections.reverse(tmp);
            for (EffectDataModel effectInfo : tmp) {
                QClipPosition initialClip = effectInfo.getmClipPosition();

                int iStartRange = boardControl.GetTimeByClipPosition(initialClip);

                Range destRange = effectInfo.getmDestRange();

                int iNewStart = destRange.getmPosition();
                int iNewDuration = destRange.getmTimeLength();

                // Range of Clip in Storyboard
                if (iStartRange <= -1) {
                    QEffect effect;
                    // 起始点 超出离线时间轴
                    if (destRange.getmPosition() >= nTotalDuration) {
                        delList.add(effectInfo.getmEffectIndex());
                    } else {
                        if (destRange.getLimitValue() > nTotalDuration) {
                            iNewDuration = nTotalDuration - iNewStart;
                            destRange.setmTimeLength(iNewDuration);
                        }

                        effect = getStoryBoardVideoEffect(boardControl,
                                groupId, effectInfo.getmEffectIndex());
                        updateEffectRange(effect, destRange);
                    }
                } else {
                    QEffect effect;
                    // Effects starting at or after the total are dropped.
                    if (iStartRange >= nTotalDuration) {
                        delList.add(effectInfo.getmEffectIndex());
                    } else {
                        if (iStartRange + iNewDuration > nTotalDuration) {
                            iNewDuration = nTotalDuration - iStartRange;
                        }
                        destRange.setmPosition(iStartRange);
                        destRange.setmTimeLength(iNewDuration);

                        effect = getStoryBoardVideoEffect(boardControl,
                                groupId, effectInfo.getmEffectIndex());
                        updateEffectRange(effect, destRange);
                    }
                }
            }
        } else {
            for (EffectDataModel effectData : tmp) {
                delList.add(effectData.getmEffectIndex());
            }
        }

        Collections.sort(delList);
        Collections.reverse(delList);
        for (int nIndex : delList) {
            delStoryboardTextEffect(boardControl, nIndex);
        }

        return bRet = true;
    }

    /**
     * Snapshots each background music effect on the data clip into a model holding source range,
     * destination range, index in group 1, the clip position at the destination start and the
     * audio file path. The validate methods consume these snapshots, so indices refer to the order
     * at snapshot time. Returns an empty list, never null.
     */
    public static ArrayList<EffectDataModel> getStoryboardBGMusicInfos(
            QStoryboard boardControl) {
        ArrayList<EffectDataModel> arrEffectsInfo = new ArrayList<EffectDataModel>();

        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip != null) {
                int iAudioEffectCount = getClipAudioEffectCount(dataClip, 1);

                if (iAudioEffectCount > 0) {
                    EffectDataModel effectInfo;
                    for (int i = 0; i < iAudioEffectCount; i++) {
                        QEffect effectObj = getClipAudioEffect(dataClip, 1, i);

                        if (effectObj != null) {
                            // 4112: stream time range
                            QRange srcRange = (QRange) effectObj
                                    .getProperty(4112);
                            QRange destRange = (QRange) effectObj
                                    .getProperty(4098);

                            effectInfo = new EffectDataModel();

                            effectInfo.setmSrcRange(Utils
                                    .translateQRangeToRange(srcRange));
                            Range destDateInfo = Utils
                                    .translateQRangeToRange(destRange);
                            effectInfo.setmDestRange(destDateInfo);
                            effectInfo.setmEffectIndex(i);
                            // The clip position anchors the effect to the clip under its start,
                            // which the validate methods turn back into a time after edits.
                            effectInfo
                                    .setmClipPosition(boardControl
                                            .GetClipPositionByTime(destDateInfo
                                                    .getmPosition()));
                            effectInfo.setmStyle(getEffectSourcePath(effectObj));

                            arrEffectsInfo.add(effectInfo);

                        }// end if
                    }// end for
                }// end if
            }// end if
        }// end if

        return arrEffectsInfo;
    }
    
    /**
     * Dubbing counterpart of the music snapshot, reading audio group 4.
     */
    public static ArrayList<EffectDataModel> getStoryboardDubInfos(
            QStoryboard boardControl) {
        ArrayList<EffectDataModel> arrEffectsInfo = new ArrayList<EffectDataModel>();

        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip != null) {
                int iAudioEffectCount = getClipAudioEffectCount(dataClip, 4);

                if (iAudioEffectCount > 0) {
                    EffectDataModel effectInfo;
                    for (int i = 0; i < iAudioEffectCount; i++) {
                        QEffect effectObj = getClipAudioEffect(dataClip, 4, i);

                        if (effectObj != null) {
                            QRange srcRange = (QRange) effectObj
                                    .getProperty(4112);
                            QRange destRange = (QRange) effectObj
                                    .getProperty(4098);

                            effectInfo = new EffectDataModel();

                            effectInfo.setmSrcRange(Utils
                                    .translateQRangeToRange(srcRange));
                            Range destDateInfo = Utils
                                    .translateQRangeToRange(destRange);
                            effectInfo.setmDestRange(destDateInfo);
                            effectInfo.setmEffectIndex(i);
                            effectInfo
                                    .setmClipPosition(boardControl
                                            .GetClipPositionByTime(destDateInfo
                                                    .getmPosition()));
                            effectInfo.setmStyle(getEffectSourcePath(effectObj));

                            arrEffectsInfo.add(effectInfo);

                        }// end if
                    }// end for
                }// end if
            }// end if
        }// end if

        return arrEffectsInfo;
    }

    /**
     * Snapshots the video effects of one group on the data clip. Group 6 also records a copy of
     * its destination range and a source range of (0, template duration) measured at 480x480;
     * groups 3 and 8 record their template path; other groups get an empty style.
     */
    public static ArrayList<EffectDataModel> getStoryboardEffectInfosByGourp(
            QStoryboard boardStoryboard,int nEffGrp) {
        ArrayList<EffectDataModel> arrEffectsInfo = new ArrayList<EffectDataModel>();

        if (boardStoryboard != null) {
            QClip dataClip = boardStoryboard.getDataClip();
            if (dataClip != null) {
                int iEffectCount = dataClip
                        .getEffectCountByGroup(2,
                                nEffGrp);

                if (iEffectCount > 0) {
                    EffectDataModel effectInfo;
                    for (int i = 0; i < iEffectCount; i++) {
                        QEffect effectObj = dataClip
                                .getEffectByGroup(
                                        2, nEffGrp, i);

                        if (effectObj != null) {
                            effectInfo = new EffectDataModel();
                            Range destRange = Utils.translateQRangeToRange(
                                    (QRange) effectObj.getProperty(4098));
                            effectInfo.setmDestRange(destRange);
                            effectInfo.setmEffectIndex(i);
                            String style = "";

                            if (nEffGrp == 6) {
                                effectInfo.setmRawDestRange(new Range(destRange));

                                style = getAnimFrameEffectTmplatePath(effectObj);
                                QStyle.QAnimatedFrameTemplateInfo qAniInfo = getAnimateFrameEffectInfo(
                                        style, new MSize(480, 480));

                                if (qAniInfo != null) {
                                    effectInfo.setmSrcRange(new Range(0, qAniInfo.duration));
                                }

                            } else if (nEffGrp == 3) {
                                style = getEffectTmplatePath(effectObj);
                            } else if (nEffGrp == 8) {
                                style = getEffectTmplatePath(effectObj);
                            }

                            effectInfo.setmStyle(style);
                            effectInfo
                                    .setmClipPosition(boardStoryboard
                                            .GetClipPositionByTime(destRange.getmPosition()));

                            arrEffectsInfo.add(effectInfo);

                        }// end if
                    }// end for
                }// end if
            }// end if
        }// end if

        return arrEffectsInfo;
    }

    /**
     * get Video Effect volume mixing percent
     * 
     * @param boardControl
     * @param iEffectGroup the group of Effect
     * @param iEffectIndex the Index of effect in the group
     * @return
     */
    public static int getVideoEffectVolMixPersent(final QStoryboard boardControl, final int iEffectGroup,
            final int iEffectIndex) {
        // Returns the volume stored in property 4114 of the indexed video effect, or 0 when the
        // board, data clip or effect is missing or the index is out of range.
        int iRet = 0;
        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip != null) {
                int iAudioEffectCount = getClipVideoEffectCount(dataClip, iEffectGroup);
                if (iAudioEffectCount > 0
                        && iEffectIndex >= 0 && iEffectIndex < iAudioEffectCount) {
                    QEffect effectObj = getClipVideoEffect(dataClip,
                            iEffectGroup, iEffectIndex);
                    if (effectObj != null) {
                        // 4114: stream volume
                        iRet = (Integer)effectObj.getProperty(4114);
                    }
                }
            }
        }
        return iRet;
    }

    /**
     * Update video effect volume mixing percent of given effect and effect
     * group
     * 
     * @param boardControl
     * @param iEffectGroup the group of Effect
     * @param iEffectIndex the Index of effect in the group
     * @param iVolPercent mixing percent
     * @return true for update mixing percent successfully, false for update
     *         failure
     */
    public static boolean updateVideoEffectVolMixPersent(
            final QStoryboard boardControl, 
            final int iEffectGroup,
            final int iEffectIndex, 
            final int iVolPercent) {
        // Starts at true, so a missing board, clip or effect also reports success; only a failed
        // volume write returns false.
        boolean bRet = true;
        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip != null) {
                int iAudioEffectCount = getClipVideoEffectCount(dataClip, iEffectGroup);
                if (iAudioEffectCount > 0
                        && iEffectIndex >= 0 && iEffectIndex < iAudioEffectCount) {
                    QEffect effectObj = getClipVideoEffect(dataClip,
                            iEffectGroup, iEffectIndex);
                    if (effectObj != null) {
                        int iVolume = effectObj.setProperty(4114, 
                                new Integer(iVolPercent));
                        if(iVolume != 0){
                            bRet = false;
                        }
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Get background audio volume mixing percent of given index
     * 
     * @param boardControl
     * @param iEffectIndex
     * @return mixing percent of background audio
     */
    public static int getBGMEffectVolMixPersent(final QStoryboard boardControl, final int iEffectIndex) {
        // Volume of the indexed group 1 music effect, or 0 when it cannot be found.
        int iRet = 0;
        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip != null) {
                int iAudioEffectCount = getClipAudioEffectCount(dataClip, 1);
                if (iAudioEffectCount > 0
                        && iEffectIndex >= 0 && iEffectIndex < iAudioEffectCount) {
                    QEffect effectObj = getClipAudioEffect(dataClip, 1, new Integer(iEffectIndex));
                    if (effectObj != null) {
                        iRet = (Integer)effectObj.getProperty(4114);
                    }
                }
            }
        }
        return iRet;
    }

    /**
     * Update background audio VolMixPersent of given index
     * 
     * @param boardControl
     * @param iEffectIndex
     * @param iVolPercent
     * @return true for update mixing percent successfully, false for update
     *         failure
     */
    public static boolean updateBGMEffectVolMixPersent(final QStoryboard boardControl, 
            final int iEffectIndex,
            final int iVolPercent) {
        // As in the video variant, only a failed write returns false.
        boolean bRet = true;
        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip != null) {
                int iAudioEffectCount = getClipAudioEffectCount(dataClip, 1);
                if (iAudioEffectCount > 0
                        && iEffectIndex >= 0 && iEffectIndex < iAudioEffectCount) {
                    QEffect effectObj = getClipAudioEffect(dataClip, 1, new Integer(iEffectIndex));
                    if (effectObj != null) {
                        int iVolume = effectObj.setProperty(4114, new Integer(iVolPercent));
                        if(iVolume != 0){
                            bRet = false;
                        }//end if
                    }
                }// end if
            }// end if
        }// end if

        return bRet;
    }

    /**
     * Rewrites the destination range and track mode (1 when toVTL) of the indexed music effect,
     * then sets its fades: durations above 1000 get fades from setEffectFade with isStart false,
     * shorter ones get zero-length fades. If a fade write fails, the music effect is removed and
     * destroyed. Returns true only when every write succeeded.
     */
    public static boolean updateBGMusicRange(QStoryboard boardControl,
            int audioFileIndex, Range destRange, boolean toVTL) {
        boolean bRet = false;

        if (boardControl == null || destRange == null) {
            return bRet;
        }

        QClip dataClip = boardControl.getDataClip();
        if (dataClip == null) {
            return bRet;
        }

        int iAudioEffectCount = getClipAudioEffectCount(dataClip, 1);
        if (iAudioEffectCount > 0 && audioFileIndex >= 0
                && audioFileIndex < iAudioEffectCount) {
            QEffect effectObj = getClipAudioEffect(dataClip, 1, new Integer(audioFileIndex));
            if (effectObj != null) {
                int iDuration = destRange.getmTimeLength();
                // 4113: audio track mode
                if (effectObj.setProperty(4098, new QRange(
                        destRange.getmPosition(), iDuration)) == 0
                        && effectObj.setProperty(4113, Integer.valueOf(toVTL ? 1 : 0)) == 0) {
                    // Example: 3000 fades over 1500, 10000 over 2000, and 800 over 0.
                    if (iDuration > 1000) {
                        if (setEffectFade(effectObj, false, iDuration) != 0) {
                            dataClip.removeEffect(effectObj);
                            effectObj.destory();
                            return bRet;
                        }
                    } else {
                        if (setEffectFade(effectObj, true, iDuration) != 0) {
                            dataClip.removeEffect(effectObj);
                            effectObj.destory();
                            return bRet;
                        }
                    }
                    bRet = true;
                }
            }
        }

        return bRet;
    }

    /**
     * Remove all BGM Effect
     * 
     * @param boardStoryboard
     * @return
     */
    public static boolean clearStoryBoardBGM(QStoryboard boardStoryboard) {
        // Deletes from the last index down so each delete uses a still-valid index; the result is
        // always true.
        if (boardStoryboard != null) {
            QClip dataClip = boardStoryboard.getDataClip();
            if (dataClip != null) {
                int nCount = getClipAudioEffectCount(dataClip, 1);

                if (nCount > 0) {
                    for (int i = nCount; i > 0; i--) {
                        delStoryboardBGMusic(boardStoryboard, i - 1);
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * delete BGMusic at AudioEffect group
     * 
     * @param boardStoryboard
     * @param EffectIndex
     * @return
     */
    public static boolean delStoryboardBGMusic(QStoryboard boardStoryboard,
            int EffectIndex) {
        // Removes the indexed music effect and destroys it only when the removal succeeded; true
        // is returned whatever happened.
        if (boardStoryboard != null) {
            QClip dataClip = boardStoryboard.getDataClip();
            if (dataClip != null) {
                int iCount = getClipAudioEffectCount(dataClip, 1);
                if (iCount > 0 && EffectIndex >= 0 && EffectIndex < iCount) {
                    QEffect effectObj = getClipAudioEffect(dataClip,
                            1, new Integer(EffectIndex));
                    if (effectObj != null) {
                        int iRetCode = dataClip.removeEffect(effectObj);
                        if (iRetCode == 0) {
                            effectObj.destory();
                        }
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Path of the first music effect, or "" when none exists.
     */
    public static String getCurBGMusicPath(QStoryboard boardControl){
        QEffect bgmEffect = getCurBGMMusicEffect(boardControl);
        return getEffectSourcePath(bgmEffect);
    }

    /**
     * Treats the audio source as a String path; "" for a null effect or missing source.
     */
    private static String getEffectSourcePath(QEffect bgmEffect) {
        String musicPath = "";
        if (bgmEffect != null) {
            // 4111: audio source
            QMediaSource bgmSrc = (QMediaSource) bgmEffect
                    .getProperty(4111);
            if (bgmSrc != null) {
                musicPath = (String) bgmSrc.getSource();
            }
        }
        return musicPath;
    }
    
    /**
     * Removes every audio effect in the group, walking backwards so the indices still to visit
     * stay valid; each effect is destroyed only after a successful removal.
     */
    private static int removeClipAudioEffects(QClip dataClip, int effectGroup){
        if (dataClip != null) {
            int nCount = getClipAudioEffectCount(dataClip, effectGroup);
            if (nCount > 0) {
                for (int i = nCount - 1; i >= 0; i--) {
                    QEffect audioEffect = getClipAudioEffect(dataClip,
                            effectGroup, i);
                    if (audioEffect != null) {
                        if (dataClip.removeEffect(audioEffect) == 0) {
                            audioEffect.destory();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Set Clip BackGround Audio Music
     * 
     * @param engine
     * @param dataClip
     * @param audioPath BGM Path
     * @param streamTimeRangeBegin BGM StreamBegin TimeOffset
     * @param streamTimeRangeDuration BGM Stream Duration
     * @param destTimeRangeBegin At AV Timeline TimeOffset
     * @param destTimeRangeDuration At AV Timeline Duration
     * @param iVol Volume Percent
     * @return 0 for success, 1 for failure
     */
    public static int setClipBGMMusic(QEngine engine, QClip dataClip, final String audioPath,
            int streamTimeRangeBegin, int streamTimeRangeDuration,
            int destTimeRangeBegin, int destTimeRangeDuration,
            int iVol) {
        // Replaces all background music on the clip with one new effect: it clears group 1,
        // creates an audio effect at layer 4, writes source, trim range, track mode 0 and volume
        // while the effect is detached, inserts it, and only then writes the destination range. A
        // failure before insertion destroys the effect; a failure after it also removes it from
        // the clip. Returns 0 on success, 1 otherwise.
        int iRet = 1;
        if (dataClip != null) {
            // add effect
            removeClipAudioEffects(dataClip, 1);
            QEffect audioEffect = new QEffect();
            float fLayerID = 4.0f;
            int iRetCode = audioEffect.create(engine,
                    3,
                    3,
                    1,
                    fLayerID);
            if (iRetCode == 0) {
                // Set Audio Source;
                QMediaSource source = new QMediaSource(
                        0,
                        false,
                        audioPath);
                iRetCode = audioEffect.setProperty(
                        4111, source);
                if (iRetCode != 0) {
                    audioEffect.destory();
                    return iRet;
                }

                // Set Stream Trim Range
                iRetCode = audioEffect.setProperty(
                        4112, new QRange(
                                streamTimeRangeBegin,
                                streamTimeRangeDuration));
                if (iRetCode != 0) {
                    audioEffect.destory();
                    return iRet;
                }

                // Negative destination lengths are widened to the largest int rather than passed
                // on.
                if (destTimeRangeDuration < 0) {
                    destTimeRangeDuration = Integer.MAX_VALUE;
                }

                // Set AudioTrackMode
                iRetCode = audioEffect.setProperty(
                        4113,
                        new Integer(0));
                if (iRetCode != 0) {
                    audioEffect.destory();
                    return iRet;
                }

                // Set Volume Percent
                iRetCode = audioEffect.setProperty(
                        4114,
                        new Integer(iVol));
                if (iRetCode != 0) {
                    audioEffect.destory();
                    return iRet;
                }

                // Insertion waits until the detached writes succeeded, so a failed early step
                // never leaves a half-set effect in the clip.
                iRetCode = dataClip.insertEffect(audioEffect);
                if (iRetCode != 0) {
                    audioEffect.destory();
                    return iRet;
                }

                // Set AV TimeRange
                iRetCode = audioEffect
                        .setProperty(
                                4098,
                                new QRange(
                                        destTimeRangeBegin,
                                        destTimeRangeDuration));
                if (iRetCode != 0) {
                    // After insertion, a failure must also remove the effect from the clip before
                    // destroying it.
                    dataClip.removeEffect(audioEffect);
                    audioEffect.destory();
                    return iRet;
                }
                iRet = 0;
            }
        }

        return iRet;
    }

    /**
     * Set Clip Lyrics To Specified Video Clip
     * @param engine
     * @param dataClip specified video clip
     * @param lrcItem Lyrics Info Setted
     * @return EError Code, 0 For OK.
     */
    public static int setClipLyrics(QEngine engine,
            QClip dataClip,
            DataLyricsItem lrcItem) {
        // Replaces lyrics on the clip with one effect in group 100 at layer 50: the effect is
        // inserted right after creation, then its lyrics source, the value 100 for property 4107,
        // destination and lyrics ranges, region and the value 15 for property 4109 are written in
        // turn. The first nonzero code is returned and the inserted effect is left in place.
        // lrcItem must be non-null.
        if (engine == null || dataClip == null
                || TextUtils.isEmpty(lrcItem.strLrcTRCFile)
                || lrcItem.rect == null) {
            return 1;
        }
        removeClipAudioEffects(dataClip, 100);
        QEffect lyricsEffect = new QEffect();
        float fLayerID = 50.0f;
        int iRetCode = lyricsEffect.create(engine,
                2,
                2,
                100,
                fLayerID);
        if (iRetCode == 0) {
            dataClip.insertEffect(lyricsEffect);
            QTRCLyricsSource source = new QTRCLyricsSource();
            source.fontFile = SvgTextManager.FONT_FAMILY_FILE;
            source.TRCFile = lrcItem.strLrcTRCFile;
            source.bgColor = lrcItem.nLrcBgColor;
            source.foreColor = lrcItem.nLrcForeColor;
            source.mode = 1;
            iRetCode = lyricsEffect.setProperty(4104,
                    new QMediaSource(4,
                            false, 
                            source));
            if (iRetCode == 0) {
                iRetCode = lyricsEffect.setProperty(4107, new Integer(100));
                if (iRetCode == 0) {
                    // A negative lyric length becomes Integer.MAX_VALUE for both the destination
                    // and the lyrics ranges.
                    int maxTime = lrcItem.nLrcLength;
                    if (maxTime < 0) {
                        maxTime = Integer.MAX_VALUE;
                    }//end if
                    iRetCode = lyricsEffect.setProperty(
                            4098,
                            new QRange(lrcItem.nDstStartPos, maxTime));
                    if (iRetCode == 0) {
                        // 4108: lyrics time range
                        iRetCode = lyricsEffect.setProperty(
                                4108,
                                new QRange(lrcItem.nLrcStartPos, maxTime));
                        if (iRetCode == 0) {
                            iRetCode = lyricsEffect.setProperty(
                                    4102,
                                    new QRect(lrcItem.rect.left,
                                            lrcItem.rect.top,
                                            lrcItem.rect.right,
                                            lrcItem.rect.bottom));
                            if (iRetCode != 0) {
                                return iRetCode;
                            }
                            iRetCode = lyricsEffect.setProperty(
                                    4109,
                                    new Integer(15));
                            if (iRetCode != 0) {
                                return iRetCode;
                            }
                        }
                    }
                }
            }
        }
        return iRetCode;
    }

    /**
     * Adds template overlay effects only when ComUtil reports no hardware camera support: user
     * data for template sub type 0 goes to a group 9 effect at layer 1100, sub type 1 to a group
     * 10 effect at layer 300. Each covers the whole clip and the full region, then gets its user
     * data in property 4135. Returns the region write of the last effect created, or 0 when none
     * is; arrDivaTemplate must be non-null.
     */
    public static int setDivaEffect(QEngine mVeEngine,
            QClip clip, 
            String boyPath, 
            String girlPath,
            QTemplateData[] arrDivaTemplate, 
            AppContext appContext) {
        int ret = 0;

        if (!ComUtil.isSupportHWCamera(appContext)) {
            // template user data keyed by template sub type
            Map<Object, Object> resultMap = buildTemplateDataMap(arrDivaTemplate);
            Object dataBoy = resultMap.get(0);
            Object dataGirl = resultMap.get(1);
            if (dataBoy != null) {
                QEffect boyEffect = new QEffect();
                boyEffect.create(mVeEngine,
                        2,
                        2,
                        9,
                        1100.0f);
                QMediaSource source = new QMediaSource(
                        0,
                        false, 
                        boyPath);
                clip.insertEffect(boyEffect);
                boyEffect.setProperty(4104,
                        source); 
                setEffectRange(boyEffect,
                        true, 0, -1);
                // The region spans the whole 0 to 10000 range noted beside it on both axes.
                ret = boyEffect.setProperty(4102,
                        new QRect(0, 0, 10000, 10000)); // >=0 <=10000
                boyEffect.setProperty(4135, dataBoy);
            }
            if (dataGirl != null) {
                QEffect girlEffect = new QEffect();
                girlEffect.create(mVeEngine,
                        2,
                        2,
                        10,
                        300.0f);
                QMediaSource source = new QMediaSource(
                        0,
                        false, 
                        girlPath);
                clip.insertEffect(girlEffect);
                girlEffect.setProperty(4104,
                        source);
                setEffectRange(girlEffect,
                        true, 0, -1);
                ret = girlEffect.setProperty(4102,
                        new QRect(0, 0, 10000, 10000)); // >=0 <=10000
                girlEffect.setProperty(4135, dataGirl);
            }
        }
        return ret;
    }

    /**
     * Maps each template's sub type (from its template ID) to its user data; a later template with
     * the same sub type replaces an earlier one. Returns null for a null array.
     */
    private static Map<Object, Object> buildTemplateDataMap(QTemplateData[] arrDivaTemplate) {
        Map<Object, Object> retMap = new HashMap<Object, Object>();
        if(arrDivaTemplate == null){
            retMap = null;
        }else{
            for(QTemplateData data : arrDivaTemplate){
                retMap.put(QStyle.QTemplateIDUtils.getTemplateSubType(TemplateMgr.getInstance().getTemplateID(data.templateFile)), data.userData);
            }
        }
        return retMap;
    }

    /**
     * Set Clip BackGround Audio Music
     * 
     * @param boardControl
     * @param audioPath
     * @param streamTimeRangeBegin
     * @param streamTimeRangeDuration
     * @param destTimeRangeBegin
     * @param destTimeRangeDuration
     * @param iVol
     * @return
     */
    public static int setStoryboardBGMusic(QStoryboard boardControl,
            final String audioPath,
            int streamTimeRangeBegin, int streamTimeRangeDuration,
            int destTimeRangeBegin, int destTimeRangeDuration,
            int iVol) {
        // Adds a music effect without removing existing ones. Arguments are checked first
        // (returning 2), then the detached-then-insert sequence of setClipBGMMusic runs, except
        // that track mode is 1 when the destination length exceeds the stream length. Finally
        // fades are set when the requested length is above 1000.
        int iRet = 1;
        
        if(boardControl == null || TextUtils.isEmpty(audioPath) || streamTimeRangeBegin < 0 || streamTimeRangeDuration <= 0 || destTimeRangeBegin < 0){
            return 2;
        }
        
        QClip dataClip = boardControl.getDataClip();
        if(dataClip == null){
            return iRet;
        }

        // add effect
        QEffect audioEffect = new QEffect();
        float fLayerID = 4.0f;
        int iRetCode = audioEffect.create(boardControl.getEngine(),
                3,
                3,
                1,
                fLayerID);
        if (iRetCode == 0) {
            // Set Audio Source;
            QMediaSource source = new QMediaSource(
                    0,
                    false,
                    audioPath);
            iRetCode = audioEffect.setProperty(
                    4111, source);
            if (iRetCode != 0) {
                audioEffect.destory();
                return iRet;
            }

            // Set Stream Trim Range
            iRetCode = audioEffect.setProperty(
                    4112, new QRange(
                            streamTimeRangeBegin,
                            streamTimeRangeDuration));
            if (iRetCode != 0) {
                audioEffect.destory();
                return iRet;
            }

            // After this widening a negative request counts as longer than the stream, so it also
            // selects track mode 1.
            if (destTimeRangeDuration < 0) {
                destTimeRangeDuration = Integer.MAX_VALUE;
            }

            // Set AudioTrackMode
            iRetCode = audioEffect.setProperty(
                    4113,
                    ((destTimeRangeDuration > streamTimeRangeDuration) ? new Integer(1) : new Integer(0)));
            if (iRetCode != 0) {
                // delete effect
                audioEffect.destory();
                return iRet;
            }

            iRetCode = audioEffect.setProperty(
                    4114,
                    new Integer(iVol));
            if (iRetCode != 0) {
                // delete effect
                audioEffect.destory();
                return iRet;
            }

            iRetCode = dataClip.insertEffect(audioEffect);
            if (iRetCode != 0) {
                // delete effect
                audioEffect.destory();
                return iRet;
            }

            // Set AV TimeRange
            iRetCode = audioEffect.setProperty(
                    4098, new QRange(
                            destTimeRangeBegin, destTimeRangeDuration));
            if (iRetCode != 0) {
                // delete effect
                dataClip.removeEffect(audioEffect);
                audioEffect.destory();
                return iRet;
            }

            // Fades are sized from the whole storyboard duration, not from the requested
            // destination length.
            int iDuration = boardControl.getDuration();
            if (destTimeRangeDuration > 1000
                    || (destTimeRangeDuration < 0 && iDuration > 1000)) {
                if (setEffectFade(audioEffect, false, iDuration) != 0) {
                    // delete effect
                    dataClip.removeEffect(audioEffect);
                    audioEffect.destory();
                    return iRet;
                }
            }

            iRet = 0;
        }

        return iRet;
    }

    /**
     * Writes equal fade-in and fade-out lengths. With isStart false the length is 2000, or half
     * the duration below 4000; with isStart true it is 0. Example: duration 3000 gives 1500.
     * Returns 1 when either write fails.
     */
    private static int setEffectFade(QEffect effect, boolean isStart,
            int duration) {
        int result = 0;
        int range = 0;
        if (!isStart) {
            range = 2000;
            if (duration < 4000) {
                range = duration / 2;
            }
        }
        // 4116: fade in
        int iRet = effect.setProperty(4116,
                new QFade(range, 0, 100));
        if (iRet != 0) {
            result = 1;
        } else {
            // 4117: fade out
            iRet = effect.setProperty(4117,
                    new QFade(range, 100, 0));
            if (iRet != 0) {
                result = 1;
            }
        }
        return result;
    }
    
    /**
     * Validate Storyboard BGM Effect
     * 
     * @param boardStoryboard
     * @return
     */
    public static boolean validateStoryBoardBGMEffect(QStoryboard boardStoryboard) {
        // For a storyboard with exactly one music effect whose track mode is not 1, a destination
        // longer than the stream (or of length -1) is cut to the shorter of the storyboard
        // duration and the stream length. When that write succeeds the method returns false at
        // once; otherwise every unreal clip gets -1 in property 12319 and true is returned. A null
        // board returns true, a missing data clip false.
        QEffect audioEffect;
        int iRet;
        if (boardStoryboard == null) {
            return true;
        }
        QClip dataClip = boardStoryboard.getDataClip();
        if (dataClip == null) {
            return false;
        }
        int effectCnt = getClipAudioEffectCount(dataClip, 1);
        if (effectCnt == 1) {
            audioEffect = getClipAudioEffect(dataClip, 1, 0);
            if (audioEffect != null) {
                if (((Integer) audioEffect.getProperty(4113)).intValue() != 1) {
                    QRange streamTimeRange = (QRange) audioEffect
                            .getProperty(4112);
                    QRange destTimeRange = (QRange) audioEffect
                            .getProperty(4098);
                    Range streamRange = Utils
                            .translateQRangeToRange(streamTimeRange);
                    Range destRange = Utils
                            .translateQRangeToRange(destTimeRange);
                    if (destRange != null && streamRange != null) {
                        if (destRange.getmTimeLength() > streamRange
                                .getmTimeLength()
                                || destRange.getmTimeLength() == -1)// Stretch
                        {
                            int iDuration = boardStoryboard.getDuration();
                            // Example: storyboard 30000 and stream 20000 give a destination length
                            // of 20000.
                            iDuration = iDuration > streamRange
                                    .getmTimeLength() ? streamRange
                                    .getmTimeLength() : iDuration;
                            iRet = audioEffect.setProperty(4098,
                                    new QRange(destRange.getmPosition(), new Integer(
                                            iDuration).intValue()));
                            if (iRet == 0) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        int nUnrealCount = UtilFuncs.getUnRealClipCount(boardStoryboard);
        for (int i = 0; i < nUnrealCount; i++) {
            QClip pClip = UtilFuncs.getUnRealClip(boardStoryboard, i);
            if (pClip != null) {
                pClip.setProperty(12319, new Integer(-1));
            }
        }
        return true;
    }

    /**
     * Check the given Clip is Editable or not
     * 
     * @param dataClip
     * @param engine
     * @return true for editable
     */
    private static boolean isClipEditable(QClip dataClip, QEngine engine) {
        // Editable only for file sources (source type 0) with a non-empty name and a clip source
        // type other than 2; then the engine's check decides, and a clip already carrying dubbing
        // counts as editable even when the engine refuses.
        if (dataClip == null || engine == null) {
            return false;
        }
        // 12290: clip media source
        QMediaSource mediaSource = (QMediaSource) dataClip
                .getProperty(12290);
        if (mediaSource != null) {
            if (mediaSource.getSourceType() != 0) {
                return false;
            }
            String fileName = (String) mediaSource.getSource();
            // 12289: clip source type
            Integer fileType = ((Integer) dataClip
                    .getProperty(12289));
            if (TextUtils.isEmpty(fileName) || fileType.intValue() == 2) {
                return false;
            }
            int isEditable = QUtils.isFileEditable(engine, fileName, 1);
            if (isEditable == 0) {
                return true;
            } else {
                if (getClipAudioEffectCount(dataClip, 4) > 0) {
                    return true;
                }// end if
            } // end if
        } // end if
        return false;
    }

    /**
     * Adds a dubbing effect in audio group 4 either on the data clip (absolute time) or on the
     * real clip at an unreal index, with its layer 0.0001 above the highest existing dub and 2.0
     * as the floor. The stream range is written as (begin, -1), though streamTimeRangeDuration
     * must still be positive to pass the check. Track mode 2 is fixed. Returns 2 for bad
     * arguments, 1 for a failed step, 0 on success.
     */
    public static int insertClipDunbi(QStoryboard boardControl, 
            int iClipIndex,
            final String audioPath,
            int streamTimeRangeBegin,
            int streamTimeRangeDuration,
            int destTimeRangeBegin,
            int destTimeRangeDuration,
            int iVol,
            boolean bAbsoluteTime) {
        int iRet = 1;
        
        if(boardControl == null || TextUtils.isEmpty(audioPath) || streamTimeRangeBegin < 0 || streamTimeRangeDuration <= 0 || destTimeRangeBegin < 0 
                || destTimeRangeDuration <= 0){
            return 2;
        }
        
        QClip dataClip = null;
                
        if(bAbsoluteTime){
            dataClip = boardControl.getDataClip();
        }else{
            dataClip = getRealClip(boardControl, iClipIndex);
        }//end if
        
        if(dataClip == null){
            return iRet;
        }
        // add effect
        
        float fLayerID = getStoryBoardAudioEffectCurrentMaxLayer(dataClip, 4,
                2.0f);
        fLayerID += 0.0001f;
        QEffect audioEffect = new QEffect();
        int iRetCode = audioEffect.create(boardControl.getEngine(),
                3,
                3,
                4,
                fLayerID);
        if (iRetCode == 0) {
            // Set Audio Source;
            QMediaSource source = new QMediaSource(
                    0,
                    false,
                    audioPath);
            iRetCode = audioEffect.setProperty(
                    4111, source);
            if (iRetCode != 0) {
                audioEffect.destory();
                return iRet;
            }

            // Set Stream Trim Range
            iRetCode = audioEffect.setProperty(
                    4112, new QRange(
                            streamTimeRangeBegin,
                            -1));
            if (iRetCode != 0) {
                audioEffect.destory();
                return iRet;
            }

            // Set AudioTrackMode
            iRetCode = audioEffect.setProperty(
                    4113,
                    Integer.valueOf(2));
            if (iRetCode != 0) {
                // delete effect
                audioEffect.destory();
                return iRet;
            }

            Integer vol = new Integer(100);
            // Volumes outside 0 to 100 fall back to 100.
            if (iVol >= 0 && iVol <= 100) {
                vol = new Integer(iVol);
            }
            iRetCode = audioEffect.setProperty(4114,
                    vol);
            if (iRetCode != 0) {
                // delete effect
                audioEffect.destory();
                return iRet;
            }

            iRetCode = dataClip.insertEffect(audioEffect);
            if (iRetCode != 0) {
                // delete effect
                audioEffect.destory();
                return iRet;
            }

            // Set AV TimeRange
            iRetCode = audioEffect.setProperty(
                    4098, new QRange(
                            destTimeRangeBegin, destTimeRangeDuration));
            if (iRetCode != 0) {
                // delete effect
                dataClip.removeEffect(audioEffect);
                audioEffect.destory();
                return iRet;
            }

            iRet = 0;
        }

        return iRet;
    }

    /**
     * get the clip dub volume mixing percent
     * 
     * @param clip
     *            to deal with
     * @param effectIndex
     *            index of the effect
     * @return the volume mixing percent of the dub, if no dub exists, return
     *         value 0
     */
    public static int getClipDubEffectMixPersent(final QClip clip,
            final int effectIndex) {
        // Volume of the indexed dubbing effect on the clip, or 0 when none exists.
        int volume = 0;
        if (clip == null || effectIndex < 0) {
            return volume;
        }
        QEffect effect = getClipAudioEffect(clip, 4,
                effectIndex);
        if (effect != null) {
            volume = (Integer) effect
                    .getProperty(4114);
        }
        return volume;
    }
    
    public static int updateClipDubEffectMixPersent(final QClip clip,
            final int effectIndex,final int iVolPercent) {
        // 0 is also returned when the clip or effect is missing, so it does not prove a write
        // happened.
        int rtnValue = 0;
        if (clip == null || effectIndex < 0 ) {
            return rtnValue;
        }
        QEffect effect = getClipAudioEffect(clip, 4,
                effectIndex);
        if (effect != null) {
            rtnValue = effect.setProperty(4114,
                    new Integer(iVolPercent));
        }
        return rtnValue;
    }
    
    /**
     * Storyboard-level dubbing volume, bounds-checked against the group 4 count; 0 when nothing is
     * found.
     */
    public static int getDubEffectVolMixPersent(final QStoryboard boardControl, final int iEffectIndex) {
        int iRet = 0;
        if (boardControl != null) {
            QClip dataClip = boardControl.getDataClip();
            if (dataClip != null) {
                int iAudioEffectCount = getClipAudioEffectCount(dataClip, 4);
                if (iAudioEffectCount > 0
                        && iEffectIndex >= 0 && iEffectIndex < iAudioEffectCount) {
                    QEffect effectObj = getClipAudioEffect(dataClip, 4, new Integer(iEffectIndex));
                    if (effectObj != null) {
                        iRet = (Integer)effectObj.getProperty(4114);
                    }// end if
                }// end if
            }// end if
        }// end if

        return iRet;

    }
    
    /**
     * Returns 0 only when the volume write succeeded; a negative volume or index returns 1.
     */
    public static int updateDubEffectMixPersent(final QStoryboard boardControl, final int iEffectIndex,final int iVolPercent) {
        int iRet = 1;
        if(boardControl == null || iVolPercent < 0 || iEffectIndex < 0){
            return iRet;
        }
        
        QClip dataClip = boardControl.getDataClip();

        if (dataClip != null ) {
            QEffect effectObj = getClipAudioEffect(dataClip, 4, iEffectIndex);
            if (effectObj != null) {
                int iVolume = effectObj.setProperty(4114, new Integer(iVolPercent));
                if(iVolume == 0){
                    iRet = 0;
                }//end if
            }//end if
        }//end if

        return iRet;
    }
    
    /**
     * Moves the dubbing effect's destination by offset while keeping its length. Example: position
     * 1000 with offset 500 gives (1500, length). A missing effect returns 0; destRange must be
     * non-null.
     */
    public static int updateClipDubEffectRange(final QClip clip, final int iEffectIndex,
            final Range destRange,int offset) {
        QRange targetRange = new QRange(
                destRange.getmPosition() + offset,
                destRange.getmTimeLength());
        
        QEffect effect = getClipAudioEffect(clip, 4,
                iEffectIndex);
        if (effect != null && effect.setProperty(4098, targetRange) != 0) {
            return 1;
        }
        return 0;
    }
    
    /**
     * Writes destination range and track mode (1 when toVTL) on the indexed dubbing effect of the
     * data clip; 0 only when both writes succeed.
     */
    public static int updateDubEffectRange(QStoryboard boardControl, int audioFileIndex,Range destRange, boolean toVTL) {
        int result = 1;
        if (boardControl == null || destRange == null || audioFileIndex < 0 ) {
            return result;
        }
    
        QClip dataClip = boardControl.getDataClip();
        if (dataClip == null ) {
            return result;
        }
        
        QEffect effectObj = getClipAudioEffect(dataClip, 4, audioFileIndex);
        QRange range = new QRange(destRange.getmPosition(), destRange.getmTimeLength());
        if (effectObj != null && effectObj.setProperty(4098, range) == 0
                && effectObj.setProperty(4113, Integer.valueOf(toVTL ? 1 : 0)) == 0) {
            result = 0;
        }
        return result;
    }
    
    /**
     * get the time-range of applied dunbis on given clip
     * 
     * @param: clip
     * @return: list of all the dunbi's time-range
     */
    public static ArrayList<Range> getClipDunbiRangeList(QClip clip) {
        // Returns null only for a null clip; otherwise a list, possibly empty, of every dubbing
        // effect's destination range in group order.
        ArrayList<Range> ranges = null;
        if (clip != null) {
            ranges = new ArrayList<Range>();
            int count = getClipAudioEffectCount(clip, 4);
            for (Integer j = 0; j < count; j++) {
                QEffect effect = getClipAudioEffect(clip, 4, j);
                if (effect != null) {
                    QRange range = (QRange) effect
                            .getProperty(4098);
                    if (range != null) {
                        ranges.add(new Range(range.get(0), range.get(1)));
                    }
                }
            }
        }
        return ranges;
    }

    /**
     * get the time range of one dub
     * 
     * @param: clip
     * @return: range of the dub
     */
    public static QRange getClipDubRange(QClip clip, final int effectIndex) {
        // Destination range of one dubbing effect, or null when the index finds none.
        QEffect effect = getClipAudioEffect(clip, 4, effectIndex);
        if (effect != null) {
            QRange range = (QRange) effect
                    .getProperty(4098);
           return range;
        }
        return null;
    }
    
    /**
     * Removes a dubbing effect from the data clip (absolute time) or from the clip at an unreal
     * index, returning 0 when an effect was found and removed, 1 otherwise.
     */
    public static int delDunbi(QStoryboard boardControl,int iClipIndex,int iEffectIndex,boolean bAbsoluteTime){
        QClip dataClip = null;
        if(bAbsoluteTime){
            dataClip = boardControl.getDataClip();
        }else{
            dataClip = getUnRealClip(boardControl, iClipIndex);
        }//end if
        
        if(dataClip != null){
            Integer effectIndex = new Integer(iEffectIndex);
            int iCount = getClipAudioEffectCount(dataClip, 4);
            if (effectIndex < iCount && effectIndex >= 0) {
                QEffect effectObj = getClipAudioEffect(dataClip, 4, effectIndex);
                if (effectObj != null) {
                    dataClip.removeEffect(effectObj);
                    effectObj.destory();
                    return 0;
                }//end if
            }//end if
        }//end if
        return 1;
    }
    
    /**
     * Source path of a dubbing effect on the clip at an unreal index, or "" when not found.
     */
    public static String getClipDunbiFilePath(QStoryboard boardControl, int iClipIndex,int iEffectIndex){
        QClip dataClip = getUnRealClip(boardControl, iClipIndex);      
        if(dataClip != null){
            Integer effectIndex = new Integer(iEffectIndex);
            int iCount = getClipAudioEffectCount(dataClip, 4);
            if (effectIndex < iCount && effectIndex >= 0) {
                QEffect effectObj = getClipAudioEffect(dataClip, 4, effectIndex);
                if (effectObj != null) {
                    QMediaSource source = (QMediaSource) effectObj.getProperty(4111);
                    if(source != null){
                        return (String)(source.getSource());
                    }//end if
                }//end if
            }//end if
        }//end if
        
        return "";
    }

    /**
     * Audio effects are counted per group; a null clip counts as having none.
     */
    public static int getClipAudioEffectCount(QClip pClip, int iEffectGroup) {
        if (pClip != null) {
            // 3: audio effects of the clip
            return pClip.getEffectCountByGroup(
                    3,
                    iEffectGroup);
        }

        return 0;
    }

    /**
     * Returns null for a null clip or a negative index.
     */
    public static QEffect getClipAudioEffect(QClip pClip, int iEffectGroup,
            int iEffectIndex) {
        QEffect effect = null;
        if (pClip != null && iEffectIndex >= 0) {
            effect = pClip.getEffectByGroup(3,
                    iEffectGroup, iEffectIndex);
        }

        return effect;
    }

    /**
     * Clear BackGround Music At Storyboard
     * 
     * @param boardStoryboard
     * @return
     */
    public static boolean removeStoryboardBGMusic(QStoryboard boardStoryboard) {
        boolean bRet = false;

        if (boardStoryboard == null) {
            return bRet;
        }

        QClip dataClip = boardStoryboard.getDataClip();
        if (dataClip == null) {
            return bRet;
        }

        // Each pass takes index 0, since removing it shifts the rest down; the loop runs once per
        // effect counted before it starts.
        Integer effectCount = getClipAudioEffectCount(dataClip, 1);

        if (effectCount != null) {
            for (int i = 0; i < effectCount; i++) {
                QEffect effectObj = getClipAudioEffect(dataClip,
                        1, new Integer(0));
                if (effectObj != null) {
                    dataClip.removeEffect(effectObj);
                    effectObj.destory();
                }
            }
        }

        return bRet = true;
    }

    /**
     * function: is there any bgm in the current storyboard
     * 
     * @param: storyboard
     * @return: set or not
     */
    public static boolean isBGMusicSetted(QStoryboard boardStoryboard) {
        boolean bRet = false;

        if (boardStoryboard == null) {
            return bRet;
        }
        QClip dataClip = boardStoryboard.getDataClip();
        if (dataClip == null) {
            return bRet;
        }

        Integer effectCount = getClipAudioEffectCount(dataClip, 1);
        if (effectCount != null && effectCount > 0) {
            return true;
        }
        return false;
    }

    public static QEffect getCurBGMMusicEffect(QStoryboard boardStoryboard) {
        // The first music effect in group 1 counts as current.
        QEffect effect = null;

        if (boardStoryboard == null) {
            return effect;
        }
        QClip dataClip = boardStoryboard.getDataClip();
        if (dataClip == null) {
            return effect;
        }

        Integer effectCount = getClipAudioEffectCount(dataClip, 1);
        if (effectCount != null && effectCount > 0) {
            QEffect effectObj = getClipAudioEffect(dataClip,
                    1, new Integer(0));

            if (effectObj != null) {
                effect = effectObj;
            }
        }

        return effect;
    }

    /**
     * Set transition path and duration time to specified Clip
     * 
     * @param boardControl
     * @param iClipIndex clip index
     * @param trasitionPath Transition path
     * @param iDuration Duration of Transition
     * @return
     */
    public static boolean addTransToClip(QStoryboard boardControl,
            int iClipIndex, String trasitionPath, int iDuration, int iFlag) {
        // Sets a new transition on the clip at an unreal index. Without a path or with a
        // non-positive duration the template is cleared and the duration set to 3000. A positive
        // iFlag becomes the config index, anything else 0, and the animated config is always 4.
        // Returns true when the clip accepted the transition.
        boolean bRet = false;
        PerfBenchmark.startBenchmark("OP_Transition_apply");

        if (boardControl == null
                || iClipIndex >= getUnRealClipCount(boardControl)) {
            return bRet;
        }

        QClip surfClip = getUnRealClip(boardControl, iClipIndex);

        if (surfClip != null) {
            QTransition transition = new QTransition();
            if(!TextUtils.isEmpty(trasitionPath) && iDuration > 0){
                transition.setTemplate(trasitionPath);
                transition.setDuration(iDuration);
            }else{
                transition.setTemplate(null);
                transition.setDuration(3000);
            }
            
            if(iFlag > 0){
                transition.setCfgIndex(iFlag);
            }else{
                transition.setCfgIndex(0);
            }//end if
            
            transition.setAnimatedCfg(4);
            int iRetCode = surfClip.setProperty(
                    12294, transition);
            PerfBenchmark.endBenchmark("OP_Transition_apply");
            if (iRetCode == 0) {
                bRet = true;
            }//end if
        }
        return bRet;
    }
    

    /**
     * update the clip transition config index
     * 
     * @param boardControl
     * @param clipIndex
     * @param configCount
     * @return false - failed, not change this clip transition; 
     *         true - transition change success
     */
    public static boolean updateTransitionConfigIndex(
            QStoryboard boardControl, int clipIndex, int configCount) {
        
        // Advances the transition's config index by one, wrapping at configCount. Example: index 2
        // with 3 configs becomes 0. Needs at least two configs and an existing transition; false
        // otherwise.
        if (boardControl == null || clipIndex >= getUnRealClipCount(boardControl)) {
            return false;
        }//end if

        if(configCount <= 1){
            return false;
        }//end if
        
        QClip clip = getUnRealClip(boardControl, clipIndex);
        if (clip == null) {
            return false;
        }//end if
        
        QTransition transObject = (QTransition) clip
                .getProperty(12294);
        if (transObject == null) {
            return false;
        }

        int cfgIndex = transObject.getCfgIndex();
        cfgIndex = (cfgIndex + 1) % configCount;
        transObject.setCfgIndex(cfgIndex);

        int iRetCode = clip.setProperty(12294,
                (Object) transObject);
        return iRetCode == 0;
    }

    /**
     * get unreal param clip count
     * 
     * @param boardControl
     * @return Clip Count
     */
    public static int getUnRealClipCount(QStoryboard boardControl) {
        // Unreal count: storyboard clips plus one for each theme cover present. Example: 5 clips
        // with head and tail covers give 7. Covers are counted only while a theme is applied.
        int iRet = 0;

        if (boardControl != null) {
            if (isThemeApplyed(boardControl)) {
                if (isCoverExist(boardControl)) {
                    iRet = 1;
                }// end if

                if (isBackCoverExist(boardControl)) {
                    iRet++;
                }// end if
            }// end if

            iRet += boardControl.getClipCount();
        }// end if

        return iRet;
    }

    /**
     * whether head cover exist or not
     * 
     * @param boardStoryboard
     * @return true for exist false for not
     */
    public static boolean isCoverExist(QStoryboard boardStoryboard) {
        // A head cover exists when storyboard property 16392 is set; theme state is not checked
        // here.
        boolean bRet = false;

        if (boardStoryboard != null) {
            if (boardStoryboard
                    .getProperty(16392) != null) {
                bRet = true;
            }// end if
        }// end if

        return bRet;
    }

    /**
     * whether tail cover exist or not
     * 
     * @param boardStoryboard
     * @return true for exist false for not
     */
    public static boolean isBackCoverExist(QStoryboard boardStoryboard) {
        // A tail cover exists when storyboard property 16393 is set; theme state is not checked
        // here.
        boolean bRet = false;

        if (boardStoryboard != null) {
            if (boardStoryboard
                    .getProperty(16393) != null) {
                bRet = true;
            }// end if
        }// end if

        return bRet;
    }

    /**
     * whether current storyboard has apply theme or not
     * 
     * @param boardControl
     * @return true for applied theme false for not
     */
    public static boolean isThemeApplyed(QStoryboard boardControl) {
        // A theme counts as applied when the stored theme ID is above one fixed threshold.
        boolean bRet = false;

        Long iThemeID = getStoryboardThemeId(boardControl);

        if (iThemeID != null && 72057594037927936L < iThemeID) {
            bRet = true;
        }// end if

        return bRet;
    }

    /**
     * Get Current Applied ThemeID
     * 
     * @param boardControl
     * @return
     */
    public static Long getStoryboardThemeId(QStoryboard boardControl) {
        // 0 for a null board; otherwise the value of property 16394 as stored.
        Long iTheme = 0l;

        if (boardControl == null) {
            return iTheme;
        }

        // 16394: theme id
        iTheme = (Long) boardControl
                .getProperty(16394);

        return iTheme;
    }
    
    public static boolean isCoverPosition(QStoryboard boardControl, int iIndex) {
        // True for index 0 with a head cover or for the last unreal index with a tail cover.
        boolean bRet = false;

        if (isCoverExist(boardControl) && iIndex == 0) {
            // Cover Begin,0 Index
            bRet = true;
        }

        if (isBackCoverExist(boardControl)
                && iIndex == (getUnRealClipCount(boardControl) - 1)) {
            bRet = true;
        }

        return bRet;
    }
    
    /**
     * Count of primal group 2 effects on the clip at an unreal index.
     */
    public static int getClipEffectCount(QStoryboard boardControl, int iClipIndex){
        QClip clip = getUnRealClip(boardControl, iClipIndex);
        
        return getClipPrimalVideoEffectCount(clip, 2);
    }

    /**
     *  apply one effect to one clip
     * 
     * @param boardControl
     * @param iClipIndex Clip Index
     * @param trasitionPath Effect Path
     * @param isShuffle whether current effect to be shuffled
     * @return
     */
    public static int applyEffect(QStoryboard boardControl, int iClipIndex,
            String trasitionPath, boolean isShuffle) {

        // Get ConfigCount,Randomly Set For The EnterType
        int iConfigCount = getStyleConfigCount(trasitionPath);
        // Common Transition
        int iResult = 0;
        // A template with more than one config gets a random config from ComUtil.randInt(0, count
        // - 1); otherwise config 0. isShuffle is passed on as the overload's clearImgCache
        // argument, and that overload works on the storyboard's data clip.
        if (iConfigCount > 1) {
            iResult = ComUtil.randInt(0, iConfigCount - 1);
        }
        return applyEffect(boardControl, iClipIndex,
                trasitionPath, iResult, isShuffle);
    }

    /**
     *  reset Clip Effect
     * 
     * @param boardControl
     * @param iIndex clip index
     * @param iRandom ConfigCount
     * @return
     */
    public static int applyEffectWithShuffle(QStoryboard boardControl, int iIndex,
            int iRandom) {
        // Moves the first primal group 2 effect of a non-cover clip to its next config, wrapping
        // at iRandom. Example: config 2 with iRandom 3 becomes 0. Returns 2 for a null board,
        // iRandom at most 1, a missing clip or a cover, 1 when the write fails, and 0 otherwise,
        // including when the clip has no such effect.
        int iRetCode = 2;

        if ((boardControl == null) || (iRandom <= 1)) {
            return iRetCode;
        }

        QClip clip = getUnRealClip(boardControl, iIndex);
        if (clip == null) {
            return iRetCode;
        }

        if (!(clip instanceof QCover)) {
            QEffect effect = getClipPrimalVideoEffect(clip, 2, 0);
            // 4120: primal effect configure index
            if (effect != null && effect.setProperty(4120,
                    Integer.valueOf((((Integer) effect.getProperty(4120)).intValue() + 1) % iRandom)) != 0) {
                iRetCode = 1;
            } else {
                PerfBenchmark.endBenchmark("OP_Effect_apply");
                iRetCode = 0;
            }//end if
        }//end if

        return iRetCode;
    }

    /**
     * apply post effect to the clip
     * 
     * @param engine
     * @param clip to handle with
     * @param effectPath the path of the post effect
     * @return 0 for apply success, 1 for apply failed
     */
    public static int applyEffect(QEngine engine, QClip clip, String effectPath) {
        // With an empty path the first primal group 2 effect is removed and destroyed. Otherwise
        // each call creates and inserts a new primal effect in group -3 at layer 1.0, then writes
        // the removed flag false, the path, user flag true, a whole-clip range and config 0.
        // Returns 1 at the first failure, 0 on success.
        int isSuccess = 1;
        if (TextUtils.isEmpty(effectPath)) {
            QEffect preEffect = getClipPrimalVideoEffect(clip, 2, 0);
            if (preEffect != null) {
                clip.removeEffect(preEffect);
                preEffect.destory();
            }
            
            PerfBenchmark.endBenchmark("OP_Effect_apply");
            return 0;
        }

        QEffect postEffect = null;
        boolean isNew = false;
        // apply effect
        if (postEffect == null) {
            postEffect = new QEffect();
            isNew = true;
            if (postEffect.create(engine, 1,
                    1, -3,
                    1.0f) != 0) {
                return isSuccess;
            }
            if (clip.insertEffect(postEffect) != 0) {
                return isSuccess;
            }
        }

        // 4128: effect removed flag
        if (postEffect.setProperty(4128, Boolean.valueOf(false)) != 0) {
            return isSuccess;
        }
        // 4103: effect source path
        if (postEffect.setProperty(4103, effectPath) != 0) {
            if (isNew) {
                clip.removeEffect(postEffect);
            }
            return isSuccess;
        }

        // set user flag
        if (setEffectUserFlag(true, postEffect) != 0) {
            return isSuccess;
        }

        // set range
        if (setEffectRangeIfChanged(true, 0, 0, postEffect) != 0) {
            return isSuccess;
        }

        // set config index
        if (postEffect.setProperty(4120, Integer.valueOf(0)) != 0) {
            return isSuccess;
        }
        PerfBenchmark.endBenchmark("OP_Effect_apply");
        return 0;
    }

    /**
     *  reset Clip Effect
     * 
     * @param boardControl
     * @param iClipIndex Clip Index
     * @param trasitionPath Transition Path
     * @param iRandom ConfigCount
     * @return
     */
    @SuppressLint("UseValueOf")
    public static int applyEffect(QStoryboard boardControl, int iClipIndex,
            String trasitionPath, int iRandom, boolean clearImgCache) {
        // Applies or clears the primal group 2 effect on the storyboard's data clip. An existing
        // effect is reused; otherwise one is created at layer 1.0 and inserted. The steps clear
        // the removed flag, set the path (removing a newly created effect if that fails), write
        // clearImgCache as the user flag, choose a whole-clip range when it is true or (0, 0) when
        // false, and store the config index. Returns 2 for a null board or a missing or cover data
        // clip, 1 for a failed step, 0 otherwise.
        int iRetCode = 1;

        PerfBenchmark.startBenchmark("OP_Effect_apply");
        if (boardControl == null) {
            return 2;
        }

        QClip clip = boardControl.getDataClip();
        if (clip == null || clip instanceof QCover) {
            return 2;
        }

        if (!TextUtils.isEmpty(trasitionPath)) {
            QEffect effect = getClipPrimalVideoEffect(clip, 2, 0);
            boolean isNew = false;
            // apply effect
            if (effect == null) {
                effect = new QEffect();
                isNew = true;
                if (effect.create(boardControl.getEngine(),
                        1,
                        1,
                        2,
                        1.0f) != 0) {
                    return iRetCode;
                }
                if (clip.insertEffect(effect) != 0) {
                    return iRetCode;
                }
            }

            if (effect.setProperty(4128, Boolean.valueOf(false)) != 0) {
                return iRetCode;
            }

            if (effect.setProperty(4103, trasitionPath) != 0) {
                if (isNew) {
                    clip.removeEffect(effect);
                }
                return iRetCode;
            }

            // set user flag
            if (setEffectUserFlag(clearImgCache, effect) != 0) {
                return iRetCode;
            }

            // set range
            if (setEffectRangeIfChanged(clearImgCache, 0, 0, effect) != 0) {
                return iRetCode;
            }

            // set config index
            if (effect.setProperty(4120, Integer.valueOf(iRandom)) != 0) {
                return iRetCode;
            }
        } else {
            // An empty path removes the existing effect instead of applying one.
            QEffect effect = getClipPrimalVideoEffect(clip, 2, 0);
            if (effect != null) {
                clip.removeEffect(effect);
                effect.destory();
            }
        }

        PerfBenchmark.endBenchmark("OP_Effect_apply");
        return 0;
    }

    @SuppressLint("UseValueOf")
    public static int applyFX(QStoryboard boardControl, String fxPath, int iConig, boolean clearImgCache) {
        // Same pattern as applyEffect for primal group 6 at layer 100, with iConig as the config
        // index.
        int iRetCode = 1;

        PerfBenchmark.startBenchmark("OP_Effect_apply");
        if (boardControl == null) {
            return 2;
        }
        QClip clip = boardControl.getDataClip();
        if (clip == null || clip instanceof QCover) {
            return 2;
        }
        if (!TextUtils.isEmpty(fxPath)) {
            QEffect effect = getClipPrimalVideoEffect(clip, 6, 0);
            boolean isNew = false;
            if (effect == null) {
                effect = new QEffect();
                isNew = true;
                if (effect.create(boardControl.getEngine(),
                        1,
                        1,
                        6,
                        100.0f) != 0) {
                    return iRetCode;
                }
                if (clip.insertEffect(effect) != 0) {
                    return iRetCode;
                }
            }
            if (effect.setProperty(4128, Boolean.valueOf(false))
                    != 0) {
                return iRetCode;
            }
            if (effect.setProperty(4103,
                    fxPath) != 0) {
                if (isNew) {
                    clip.removeEffect(effect);
                }
                return iRetCode;
            }

            if (setEffectUserFlag(clearImgCache, effect) != 0) {
                return iRetCode;
            }

            if (setEffectRangeIfChanged(clearImgCache, 0, 0, effect) != 0) {
                return iRetCode;
            }

            // set config index
            if (effect.setProperty(4120,
                    Integer.valueOf(iConig)) != 0) {
                return iRetCode;
            }
        } else {
            QEffect effect = getClipPrimalVideoEffect(clip, 6, 0);
            if (effect != null) {
                clip.removeEffect(effect);
                effect.destory();
            }
        }
        PerfBenchmark.endBenchmark("OP_Effect_apply");

        return 0;
    }

    /**
     * Get Current BreadCrumb Text View Layer Id
     * 
     * @param curBreadClip
     * @param idx for trimed position or cover position use
     * @return float: layerId; -1: failed get layer id
     */
    public static float getCurClipTextLayerViewId(QClip curBreadClip, int idx) {
        // For a cover, the layer comes from the indexed title's default info in the current
        // language; for other clips, from property 4100 of the indexed group 3 text effect. -1
        // when neither is found.
        float layerId = -1;
        if (curBreadClip != null) {
            if (curBreadClip instanceof QCover) {
                QCover cover = ((QCover) curBreadClip);
                Locale strLocal = Constants.mLocale;
                int iLangID = Utils.featchLanguageID(strLocal);

                QTitleInfo titleInfo = cover.getTitleDefaultInfo(idx,
                        iLangID);
                if (titleInfo != null) {
                    layerId = titleInfo.layerID;
                }
            } else {
                QEffect effect = UtilFuncs.getClipVideoEffect(
                        curBreadClip,
                        3,
                        idx);
                if (effect != null) {
                    layerId = (Float) effect
                            .getProperty(4100);
                }
            }
        }
        return layerId;
    }

    /**
     * whether cover has audio or not
     * 
     * @param head
     * @return true for has audio false for not
     */
    public static boolean isCoverHasAudio(QClip head) {
        // True for clips of source type 1 whose stream info has a positive value in slot 6; both
        // properties must be set, since they are unboxed without checks.
        boolean bRet = false;
        if (head != null) {
            // 12291: stream video info
            QVideoInfo streamInfo = (QVideoInfo) head
                    .getProperty(12291);
            int iSrcType = ((Integer) head
                    .getProperty(12289)).intValue();
            if (streamInfo.get(6) > 0
                    && iSrcType == 1) {
                bRet = true;
            }// end if
        }// end if
        return bRet;
    }

    private static int setEffectUserFlag(boolean flag, QEffect effect) {
        // Writes one byte of user data, 1 or 0, into property 4101; if the buffer reports no
        // length, nothing is written and 0 is returned.
        int rtnValue = 0;
        QUserData userData = new QUserData(1);
        byte[] buffer = userData.getUserData();
        if (userData.getUserDataLength() > 0) {
            buffer[0] = (byte) (flag ? 1 : 0);
            rtnValue = effect.setProperty(4101, userData);
        }
        return rtnValue;
    }

    // sets the effect range only when it differs from the current one
    private static int setEffectRangeIfChanged(boolean bool, int start,
            int len,
            QEffect effect)
    {
        // Skips the write when the effect already has the target range, so an unchanged effect is
        // left alone. Example: current (0, -1) with bool true writes nothing. An effect with no
        // range returns 0 without writing.
        int rtnValue = 0;
        QRange depRange = (QRange) effect
                .getProperty(4098);
        if (depRange != null) {
            QRange curRange;
            if (bool) {
                // (0, -1) is the whole-clip range used throughout this class.
                curRange = new QRange(0, -1); // covers whole clip
            } else {
                curRange = new QRange(start, len);
            }
            int depStart = depRange.get(0);
            int curStart = curRange.get(0);
            int depLen = depRange.get(1);
            int curLen = curRange.get(1);
            if (depStart != curStart || depLen != curLen)
            {
                rtnValue = effect.setProperty(4098, curRange);
            }
        }
        return rtnValue;
    }

    public static String getClipEffectTemplatePath(QStoryboard boardControl,
            int nEffIndex) {
        // Primal effect path of the clip at an unreal index, or "" when the clip is missing.
        String strEffectFile = "";
        QClip clip = getUnRealClip(boardControl, nEffIndex);

        if (clip == null) {
            return strEffectFile;
        } else {
            strEffectFile = getClipEffectPath(clip);
        }// end if
        return strEffectFile;
    }

    /**
     * get clip effect template path
     * 
     * @param clip
     * @return template path
     */
    public static String getClipEffectPath(QClip clip) {
        // Path in property 4103 of the first primal group 2 effect, or "" when there is none.
        if (clip == null) {
            return "";
        }
        int count = getClipPrimalVideoEffectCount(clip, 2);
        String template = "";
        if (count > 0) {
            QEffect effect = getClipPrimalVideoEffect(clip, 2, 0);
            if (effect != null) {
                template = (String) effect
                        .getProperty(4103);
            }
        }
        return template;
    }

    /**
     * whether the text effect should be applied to the entire clip or not
     * 
     * @param effect to deal with
     * @return true for applying to entire clip false for applying partcially
     */
    public synchronized static boolean isTextEffectApplyEntireClip(QEffect effect) {
        // True only when byte 0 of the user data written by setTextEffectUserdata or
        // setEffectUserFlag is 1.
        if (effect != null) {
            QUserData userData = (QUserData) effect
                    .getProperty(4101);
            if (userData != null) {
                byte[] buffer = userData.getUserData();
                if (userData.getUserDataLength() > 0 && buffer[0] == 1) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static int getStoryBoardVideoEffectCount(QStoryboard boardControl,int effGroup){
        // boardControl must be non-null; a missing data clip counts as zero effects.
        QClip clip = boardControl.getDataClip();
        return getClipVideoEffectCount(clip,effGroup);
    }

    /**
     * get effect count by group
     * 
     * @param clip
     * @param effectGroup designated effect group
     * @return
     */
    public static int getClipVideoEffectCount(QClip clip, int effectGroup) {
        if (clip == null) {
            return 0;
        }
        // 2: video effects of the clip
        return clip.getEffectCountByGroup(2, effectGroup);
    }

    /**
     * get effect count by group
     * 
     * @param clip
     * @param effectGroup designated effect group
     * @return
     */
    public static int getClipPrimalVideoEffectCount(QClip clip, int effectGroup) {
        if (clip == null) {
            return 0;
        }
        // 1: primal effects of the clip
        return clip.getEffectCountByGroup(1, effectGroup);
    }

    
    public static QEffect getStoryBoardVideoEffect(QStoryboard boardStoryboard,
            int groupId,int effectIndex){
        // boardStoryboard must be non-null; a missing data clip gives null.
        QClip dataClip = boardStoryboard.getDataClip();
        if (dataClip != null) {
            return getClipVideoEffect(dataClip, groupId, effectIndex);
        }// end if

        return null;
    }
    
    /**
     * get video effect by group
     * 
     * @param clip
     * @param effectGroup designated effect group
     * @param effectIndex effect index within the group
     * @return
     */
    public static QEffect getClipVideoEffect(QClip clip, int effectGroup, int effectIndex) {
        if (clip == null) {
            return null;
        }
        return clip.getEffectByGroup(2, effectGroup, effectIndex);
    }

    /**
     * get image effect by group
     * 
     * @param clip
     * @param effectGroup designated effect group
     * @param effectIndex effect index within the group
     * @return
     */
    public static QEffect getClipPrimalVideoEffect(QClip clip, int effectGroup, int effectIndex) {
        if (clip == null) {
            return null;
        }
        return clip.getEffectByGroup(1, effectGroup, effectIndex);
    }

    public static int updateEffectRange(QEffect effect, Range effectRange) {
        // The QRange is built before the null check, so effectRange must be non-null; a null
        // effect returns 0 without writing.
        LogUtils.i(TAG, "updateEffectRange range:" + effectRange);
        
        QRange range = new QRange(effectRange.getmPosition(),
                effectRange.getmTimeLength());
        
        int iRes = 0;

        if (effect != null) {
            iRes = effect.setProperty(4098, range);
            if (iRes != 0) {
                return 1;
            }
        }
        return iRes;
    }
    
    
    public static QEffect getStoryBoardTextEffectByGroup(
            QStoryboard boardStoryboard, int groupId, int effectIndex) {
        if (boardStoryboard != null) {
            QClip dataClip = boardStoryboard.getDataClip();
            if (dataClip != null) {
                return dataClip.getEffectByGroup(2, groupId, effectIndex);
            }
        }
        return null;
    }
    
    public static String getTextEffectPropTextContent(QEffect effect){
        // Reverses setTextEffectUserdata: bytes after the flag are decoded with the platform
        // default charset. Example: [1, 'H', 'i'] gives "Hi"; one byte or less gives "".
        String sTitle = "";
        if (effect != null) {
            QUserData userData = (QUserData) effect
                .getProperty(4101);
            if (userData != null) {
                byte[] buffer = userData.getUserData();
                if (userData.getUserDataLength() > 1) {
                    byte[] temp = new byte[userData.getUserDataLength() -1];
                    for( int i = 0 ;i < userData.getUserDataLength()-1 ;i++) {
                        temp[i] = buffer[i+1];
                    }
                    sTitle = new String(temp);
                }
            }
        }
        return sTitle;
    }

    /**
     * whether current template file is theme title template or not
     * 
     * @param path file path
     * @return true for theme title template false for not
     */
    public static boolean isThemeTitleEffect(String path) {
        // Creates a style from the path, reads its template ID and destroys it before checking the
        // ID; false when the style cannot be created.
        boolean rt = false;
        QStyle style = new QStyle();
        if (style.create(path, null, 1) != 0) {
            style.destroy();
        } else {
            long templateId = style.getID();
            style.destroy();
            rt = QStyle.QTemplateIDUtils.isThemeSubTemplate(templateId);
        }
        return rt;
    }

    public static int getStyleConfigCount(String TemplatePath) {
        // Number of configs in the template, or 0 when it cannot be opened; applyEffect picks a
        // random config only when this is above one.
        int configCount = 0;
        QStyle style = new QStyle();
        if (style.create(TemplatePath, null, 1) != 0) {
            style.destroy();
        } else {
            configCount = style.getConfigureCount();
            style.destroy();
        }
        return configCount;
    }

    /**
     * set image clip Duration time in QClip
     * 
     * @param clip
     * @param duration
     */
    public static void setImageClipDuration(QClip clip, int duration) {
        // Sets the image mode property to a fixed value and a time range starting at 0 whose
        // length is duration, or 3000 when duration is not positive.
        if (clip != null) {
            // 12295: image mode
            clip.setProperty(12295, new Integer(65537));
            QRange range = new QRange();
            range.set(0, 0);
            range.set(1, duration <= 0 ? 3000 : duration);
            clip.setProperty(12292, range);
        }
    }

    public static QClip createClip(String srcPath, 
            QEngine engine) {
        // null when the engine cannot open the source path.
        QClip retClip = new QClip();
        int iRet = retClip.init(engine,
                new QMediaSource(0, false,
                        srcPath));
        if (iRet != 0) {
            retClip = null;
        }
        return retClip;
    }

    /**
     * Get Clip from Storyboard that will consider theme;
     * 
     * @param boardControl storyboard
     * @param iClipIndex specified clip Index
     * @return return true clip
     */
    public static QClip getUnRealClip(QStoryboard boardControl, int iClipIndex) {
        // Maps an unreal index to a clip. With a theme, index 0 is the head cover if present, an
        // index beyond the storyboard clip count is the tail cover if present, and anything else
        // addresses storyboard clip index - 1 when a head cover exists. Example: 5 clips with both
        // covers map 0 to the head, 1 to 5 to clips 0 to 4, and 6 to the tail. Without a theme the
        // index is bounds-checked and used directly.
        QClip surfClip = null;
        if (boardControl != null) {
            int nTotalCount = boardControl.getClipCount();

            LogUtils.i(TAG, ">>>>>>>>>>>>> clipCount=" + nTotalCount + ";iIndex=" + iClipIndex);
            if (isThemeApplyed(boardControl)) {
                // Head Cover
                if (isCoverExist(boardControl) && iClipIndex == 0) {
                    surfClip = (QCover) boardControl
                            .getProperty(16392);
                }// end if

                // Tail Cover
                if (isBackCoverExist(boardControl) && iClipIndex > nTotalCount) {
                    surfClip = (QCover) boardControl
                            .getProperty(16393);
                }// end if

                if (surfClip == null) {
                    iClipIndex = isCoverExist(boardControl) ? iClipIndex - 1 : iClipIndex;
                    surfClip = boardControl.getClip(iClipIndex);
                }// end if
            } else {
                if (iClipIndex >= 0 && iClipIndex < nTotalCount) {
                    surfClip = boardControl.getClip(iClipIndex);
                }
            }// end if
        }// end if

        return surfClip;
    }

    /**
     * delete one Storyboard Text Effect By Index
     * 
     * @param boardStoryboard
     * @param iIndex
     * @return
     */
    public static boolean delStoryboardTextEffect(QStoryboard boardStoryboard,
            int iIndex) {
        // Text effects are deleted from group 3 of the data clip; true when removal succeeded or
        // no effect was found.
        boolean bRet = false;

        if (boardStoryboard == null) {
            return bRet;
        }

        int iRetCode = UtilFuncs.delStorybaordVideoEffect(boardStoryboard,
                3, iIndex);
        if (iRetCode == 0) {
            bRet = true;
        }

        return bRet;
    }

    public static QClip copyClip(QClip beCopyClip) {
        // Duplicates into a fresh clip and uninitializes it when duplication fails, returning
        // null.
        QClip clip = null;
        if (beCopyClip != null) {
            clip = new QClip();
            int iRet = beCopyClip.duplicate(clip);
            if (iRet != 0) {
                clip.unInit();
                clip = null;
            }
        }
        return clip;
    }
    
    public static QBubbleTextSource createBubbleTextSource(QRect effectDstRect, 
            int textColor, int measureWidth,
            int rotateAngle, String text,
            MSize streamSize,
            long templateId) {
        // Builds a bubble source for plain text at the destination rect: the text's bounds are
        // measured and fit to a fixed height by SvgTextManager, then centered horizontally in the
        // rect with the rect's top and bottom. Example: rect 100 to 500 with measured width 200
        // gives 200 to 400. An SVG file is written first; null is returned for empty text, a null
        // size or rect, a failed measurement or a failed SVG write.
        QBubbleTextSource bhSvgSrc = null;
        
        if(TextUtils.isEmpty(text)){
            return bhSvgSrc;
        }
        
        if(streamSize == null){
            return bhSvgSrc;
        }
        
        if(effectDstRect == null){
            return bhSvgSrc;
        }
        
        Rect rect = new Rect(effectDstRect.left, effectDstRect.top,
                effectDstRect.right,effectDstRect.bottom);
        Rect svgRect = SvgTextManager.getTextBounds( text, null);
        Rect rtTexFinal = SvgTextManager.getTextRelativeRectFixHeight(svgRect, 
                rect, streamSize.width, streamSize.height);
        if(rtTexFinal == null){
            return bhSvgSrc;
        }
        
        // center horizontally in the destination rect
        int width = rtTexFinal.right - rtTexFinal.left;
        rtTexFinal.left = (rect.left + rect.right) / 2 - width / 2;
        rtTexFinal.right = rtTexFinal.left + width;
        rtTexFinal.top = rect.top;
        rtTexFinal.bottom = rect.bottom;

        String strSvgPath = SvgTextManager
                .createSvgFilePath();
        boolean bSVG = SvgTextManager.createSVGFile(
                text,
                textColor, strSvgPath);

        if(!bSVG){
            return bhSvgSrc;
        }//end if

        QRect qRect = new QRect(rtTexFinal.left, 
                rtTexFinal.top, 
                rtTexFinal.right, 
                rtTexFinal.bottom);
        QPoint qPoint = new QPoint(0, 0);
        bhSvgSrc = new QBubbleTextSource(
                -1,
                false, false,
                rotateAngle, 
                qPoint, 
                qRect, 
                100, 
                textColor,
                text, 
                templateId, 
                (String) null);
        return bhSvgSrc;
    }
    
    
    public static QBubbleTextSource createBubbleTextSource2(ScaleRotateViewState state,
            int textColor, 
            int measureWidth,
            int rotateAngle, String text,
            MSize streamSize,
            long templateId) {
        // Takes the destination rect from SubtitleUtils for the given view state, converts it
        // relative to the stream size, and builds a bubble source without writing an SVG file;
        // null for empty text or a null size.
        QBubbleTextSource bhSvgSrc = null;
        
        if(TextUtils.isEmpty(text)){
            return bhSvgSrc;
        }
        
        if(streamSize == null){
            return bhSvgSrc;
        }
       
        RectF titleRect = SubtitleUtils.caculateDestRect(null, "", state);
        Rect relativeRect = SvgTextManager.getRelativeRect(titleRect, 
                streamSize.width, streamSize.height);
        QRect qRect = new QRect(relativeRect.left, 
                relativeRect.top, 
                relativeRect.right, 
                relativeRect.bottom);
        QPoint qPoint = new QPoint(0, 0);
        bhSvgSrc = new QBubbleTextSource(
                -1,
                false, false,
                rotateAngle, 
                qPoint, 
                qRect, 
                100, 
                textColor,
                text, 
                templateId, 
                (String) null);
        return bhSvgSrc;
    }
    
    public static QBubbleTextSource createBubbleTextSource4Theme(ScaleRotateViewState state, 
            int textColor,
            int measureWidth, int rotateAngle,
            String text, MSize streamSize,
            long templateId) {
        // Sizes a theme title from the template's own measurement: height becomes line count times
        // the state's height and width keeps the measured bubble's aspect ratio. Example: bubble
        // 300x100, 2 lines and state height 60 give 360x120. Without a usable measurement the
        // state's own size is used. The rect is centered on the state's center and converted
        // relative to the stream size.
        QBubbleTextSource bhSvgSrc = null;
        
        if(TextUtils.isEmpty(text)){
            return bhSvgSrc;
        }
        
        if(streamSize == null){
            return bhSvgSrc;
        }
        
        int bubbleW = 0;
        int bubbleH = 0;
        int textLines = 1;
        QSize qSize = new QSize();
        qSize.mWidth = streamSize.width;
        qSize.mHeight = streamSize.height;
        QBubbleMeasureResult measureObj = QStyle.measureBubbleByTemplate(state.mStylePath, qSize, text, null);
 
        if(measureObj != null){
            bubbleW = measureObj.bubbleW;
            bubbleH = measureObj.bubbleH;
            textLines = measureObj.textLines;
        }
        
        int width;
        int height;
        float centerx = state.mPosInfo.getmCenterPosX();
        float centery = state.mPosInfo.getmCenterPosY();
        if(bubbleH > 0 && bubbleW > 0){
            height = textLines * state.mPosInfo.getmHeight();
            width = bubbleW * height / bubbleH;
        }else{
            width = state.mPosInfo.getmWidth();
            height = state.mPosInfo.getmHeight();
        }
        
        // Halves use integer division, so an odd width or height yields a box one pixel smaller.
        RectF titleRect = new RectF(centerx - width / 2, centery - height / 2, width / 2 + centerx, height / 2 + centery);
        Rect relativeRect = SvgTextManager.getRelativeRect(titleRect, streamSize.width, streamSize.height);
        QRect qRect = new QRect(relativeRect.left, 
                relativeRect.top, 
                relativeRect.right, 
                relativeRect.bottom);
        QPoint qPoint = new QPoint(0, 0);
        bhSvgSrc = new QBubbleTextSource(
                -1,
                false, false,
                rotateAngle, 
                qPoint, 
                qRect, 
                100, 
                textColor,
                text, 
                templateId, 
                (String) null);
        
        return bhSvgSrc;
    }
    
    
    public static QBubbleTextSource createBubbleTextSource(int nRenderWidth,
            int nRenderHeight, 
            int textColor, int measureWidth,
            int rotateAngle, String text,
            MSize streamSize,
            QRect defaultRect,
            boolean bSetSizeFlag) {
        // Plain-text source sized for a render size: the bounds are fit to a fixed height, then
        // padded and aligned in place by SvgTextManager, and an SVG file is written. Template ID
        // is 0 and streamSize must be non-null; null for empty text or a failed SVG write.
        QBubbleTextSource bhSvgSrc = null;

         if(TextUtils.isEmpty(text)){
             return bhSvgSrc;
         }

         Rect svgRect = SvgTextManager.getTextBounds( text, null);
         Rect rtTexFinal = SvgTextManager.getTextRelativeRectFixHeight(
                 nRenderWidth, nRenderHeight,
                 svgRect, streamSize);

         //Add Padding
         SvgTextManager.adjustDisplayRectByAlignmentWithPadding(rtTexFinal,
                 measureWidth,
                 defaultRect,
                 bSetSizeFlag,
                 nRenderWidth,
                 streamSize);
         
         String strSvgPath = SvgTextManager
                 .createSvgFilePath();
         boolean bSVG = SvgTextManager.createSVGFile(
                 text,
                 textColor, strSvgPath);


         if(!bSVG){
             return bhSvgSrc;
         }//end if

         QRect qRect = new QRect(rtTexFinal.left, 
                 rtTexFinal.top, 
                 rtTexFinal.right, 
                 rtTexFinal.bottom);
         QPoint qPoint = new QPoint(0, 0);
         bhSvgSrc = new QBubbleTextSource(
                 -1,
                 false, false,
                 rotateAngle, 
                 qPoint, 
                 qRect, 
                 100, 
                 textColor,
                 text, 
                 0L, 
                 (String) null);
        return bhSvgSrc;
    }

    /**
     * Set Cover Type,Apply and Change
     * 
     * @param boardControl
     */
    @SuppressLint("UseValueOf")
    private static void setCoverTypeMode(QStoryboard boardControl) {
        // Sets property 12295 to 3 on the head cover, and on the tail cover only when a head cover
        // exists.
        QCover handleCover = (QCover) boardControl
                .getProperty(16392);

        if (handleCover != null) {
            handleCover.setProperty(12295, new Integer(3));

            handleCover = (QCover) boardControl
                    .getProperty(16393);

            if (handleCover != null) {
                handleCover.setProperty(12295, new Integer(3));
            }// end if
        }// end if
    }

    /**
     * determine whether effect state fits the given time or not
     * 
     * @param iCurPos current given time
     * @param effect to check
     * @return
     */
    public static boolean isEffectEditableAtTime(int iCurPos,
            QEffect effect) {
        // False while the effect's invalid flag is set. A positive length makes the range
        // inclusive at both ends; a non-positive length makes it open-ended from the start.
        // Example: (1000, 500) accepts 1000 to 1500, and (1000, -1) accepts 5000. Properties 4118
        // and 4098 must be set.
        boolean editable = false;

        if(effect != null){
            // 4118: effect invalid flag
            boolean bInvalidFlag = (Boolean)effect.getProperty(4118);
            if(!bInvalidFlag){
                QRange curRange = (QRange) effect
                        .getProperty(4098);
                int nStart = curRange.get(0);
                int iDuration = curRange.get(1);

                if (iDuration > 0) {
                    if (nStart <= iCurPos && iDuration + nStart >= iCurPos) {
                        return true;
                    } else {
                        return false;
                    }
                }
                if (nStart > iCurPos) {
                    return false;
                }
                return true;
            }
        }
        return editable;
    }
    
    public static int isTextExistInCoverAtTime(final QCover cover, final int iCurPos,final int offset){
        // Returns the index of the first cover title whose start and end, both shifted by offset,
        // surround iCurPos; an end before the start counts as open-ended. -1 when none match.
        if(cover != null){
            int iTitleCount = cover.getTitleCount();
            if(iTitleCount > 0){
                boolean bExist = false;
                QTitleInfo titleInfo;
                int startRange;
                int endRange;
                for(int i = 0;i < iTitleCount;i++){
                    titleInfo = cover.getTitleDefaultInfo(i, Utils.featchLanguageID(Constants.mLocale));
                    if(titleInfo != null){
                        startRange = titleInfo.textstart + offset;
                        endRange = titleInfo.textend + offset;
                        bExist = startRange <= iCurPos && (endRange >= iCurPos || endRange - startRange < 0);
                        if(bExist){
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }
    
    public static void updateClipCacheList(QStoryboard boardControl,
            ModelCacheList<ClipModel> cacheList,
            Context ctx, boolean bClearAll) throws IllegalStateException {
        // Releases the cached models, then appends models for unreal indices from the cache's
        // count up to the clip count, resets cache indices and copies the tail cover's transition
        // to the clip before it. Nothing is appended when the cache already holds enough models.
        PerfBenchmark.startBenchmark("OP_Update_CacheList");
        if (cacheList == null || boardControl == null || ctx == null) {
            return;
        }
        // Release All
        cacheList.releaseAll();

        int iClipCount = UtilFuncs.getUnRealClipCount(boardControl);
        if (iClipCount == 0) {
            return;
        }

        int iCacheClipCount = cacheList.getCount();

        if (iCacheClipCount < iClipCount) {
            for (int i = iCacheClipCount; i < iClipCount; i++) {
                ClipModel clipModel = UtilFuncs.createClipModel(boardControl, i);
                if (clipModel != null) {
                    cacheList.insert(clipModel);
                }// end if
            }// end for

            cacheList.resetClipsCacheIndex();
            // Last Transition Duration Handle
            updateLastClipTransDuration(cacheList);
            PerfBenchmark.endBenchmark("OP_Update_CacheList");
            PerfBenchmark.logPerf("OP_Update_CacheList");
            PerfBenchmark.release("OP_Update_CacheList");
        } // end if
    }
    
    /**
     * Adjusts the cache after covers change: two extra models lose the first and last entries, two
     * missing ones get empty models at both ends. When counts then match, each model is refreshed
     * in place; otherwise the whole list goes through updateClipCacheList.
     */
    public static void updateClipCacheListWithThemeApply(QStoryboard boardControl,
            ModelCacheList<ClipModel> cacheList,
            Context ctx) {
        
         if(cacheList == null || boardControl == null || ctx == null){
             return;
         }
         
         int clipCount = UtilFuncs.getUnRealClipCount(boardControl);
         
         if(clipCount == 0){
             cacheList.releaseAll();
         }else {
             int cacheCount = cacheList.getCount();
             
             if(cacheCount == clipCount + 2){
                 cacheList.remove(cacheCount - 1);
                 cacheList.remove(0);
             }else if(cacheCount + 2 == clipCount){
                 cacheList.insert(new ClipModel(), cacheCount);
                 cacheList.insert(new ClipModel(), 0);
             }
             // A real count check follows the assert, so behavior does not depend on assertions
             // being enabled.
             assert(cacheList.getCount() == clipCount);
             if(cacheList.getCount() != clipCount){
                 updateClipCacheList(boardControl, cacheList, ctx, false);
                 updateLastClipTransDuration(cacheList);
             }else{
                 ClipModel clipModel;
                 for(int i = 0;i< clipCount;i++){
                     clipModel = cacheList.getModel(i);
                     if(clipModel == null){
                         continue;
                     }
                     updateClipModelData(boardControl, i, clipModel);
                 }
                 updateLastClipTransDuration(cacheList);
             }
         }
    }

    /**
     * When cache and unreal counts differ by at most one and the last cached model is a cover with
     * more than two clips, the transition duration of the clip at clipCount - 2 is stored in the
     * cached model at that same index.
     */
    public static void updateLastClipTransDuration(ModelCacheList<ClipModel> cacheList,
            QStoryboard boardControl) {
        if(cacheList != null && boardControl != null){
            int clipCount = UtilFuncs.getUnRealClipCount(boardControl);
            int cacheCount = cacheList.getCount();
            if(Math.abs(clipCount - cacheCount) <= 1){
                ClipModel clipModel = cacheList.getModel(cacheCount - 1);
                if(clipModel != null && clipModel.isCover() && clipCount > 2){
                    QClip clip = UtilFuncs.getUnRealClip(boardControl, clipCount - 2);
                    if(clip != null){
                        QTransition transition = (QTransition) clip
                                .getProperty(12294);
                        int transDuration = (transition != null ? transition.getDuration() : 0);
                        clipModel = cacheList.getModel(clipCount - 2);
                        clipModel.setmTransDuration(transDuration);
                    }
                }
            }
        }
    }
    
    /**
     * Copies a tail cover model's positive transition duration to the model before it, unless that
     * one is also a cover. Example: a cover holding 1000 gives its neighbor 1000. cacheList must
     * be non-null.
     */
    public static void updateLastClipTransDuration(ModelCacheList<ClipModel> cacheList) {
            ClipModel clipModel = cacheList.getModel(cacheList.getCount() - 1);
            if(clipModel != null && clipModel.isCover()){
                int transDuration = clipModel.getmTransDuration();
                if(transDuration > 0){
                    clipModel = cacheList.getModel(cacheList.getCount() - 2);
                    if(clipModel != null && !clipModel.isCover()){
                        clipModel.setmTransDuration(transDuration);
                    }
                }
            }
    }
    
    /**
     * Refreshes the model from the clip at an unreal index; a thumbnail is generated and saved to
     * the cache only when the model has none yet.
     */
    public static void updateClipModelData(QStoryboard boardControl,int iClipIndex,ClipModel clipModel){
        if(clipModel != null){
            clipModel.setmClipIndex(iClipIndex);
            QClip clip = UtilFuncs.getUnRealClip(boardControl, iClipIndex);
            if(clip != null){
                UtilFuncs.feachClipInfoIntoModel(clip, clipModel);
                if(clipModel.getmThumb() == null){
                    Bitmap bmpThumb = UtilFuncs.getClipThumb(clip);
                    clipModel.setmThumb(bmpThumb);
                    String strclipFilePath = clipModel.getmClipFilePath();
                    if(!TextUtils.isEmpty(strclipFilePath)){
                        UtilFuncs.saveThumbnailToCache(
                                strclipFilePath, iClipIndex,
                                bmpThumb);
                    }//end if
                }
            }//end if
        }//end if
    }
    
    /**
     * Chooses the thumbnail in order: on a cache hit, the placeholder if the source file is gone,
     * else the cached image; without a hit, a missing source decodes the placeholder resource, and
     * otherwise the thumbnail is generated from the clip and saved.
     */
    public static void createClipModelThumbnail(Context ctx,QStoryboard boardControl,ClipModel clipModel){
       
        if(boardControl == null || clipModel == null){
            return;
        }
        
        Bitmap bmpThumb = null;
        //create bitmap from clip's image or thumbnail on video
        String clipFilePath = clipModel.getmClipFilePath();
        int iClipCacheIndex = clipModel.getmClipCacheIndex();
        if (!TextUtils.isEmpty(clipFilePath) && UtilFuncs.isThumbnailCacheExists(
                clipFilePath, iClipCacheIndex)) {
            if(!FileUtils.isFileExisted(clipFilePath)){
                bmpThumb = UtilFuncs.defaultThumbnail;
            }else{
                bmpThumb = UtilFuncs.loadThumbnailFromCache(
                        clipFilePath, iClipCacheIndex);
            }
        } else {
            if (clipModel.isClipSrcFileMissing() == true) {
                bmpThumb = NBSBitmapFactoryInstrumentation.decodeResource(ctx.getResources(),
                        R.drawable.jallarix_ve_clip_no_content);
            } else {
                QClip clip = getUnRealClip(boardControl, clipModel.getmClipIndex());
                if(clip == null){
                    return;
                }
                bmpThumb = UtilFuncs.getClipThumb(clip);
                UtilFuncs.saveThumbnailToCache(clipFilePath,
                        iClipCacheIndex, bmpThumb);
            }
        }
        clipModel.setmThumb(bmpThumb);
    }

    /**
     * create new Clip Model that used in Stroyboard
     * 
     * @param boardControl
     * @param iClipIndex
     * @return
     */
    public static ClipModel createClipModel(QStoryboard boardControl,
            int iClipIndex) {
        // null when no clip sits at the unreal index.
        ClipModel clipModel = null;
        QClip clip = getUnRealClip(boardControl, iClipIndex);
        if (clip == null) {
            return clipModel;
        }
        clipModel = new ClipModel();

        clipModel.setmClipIndex(iClipIndex);
        UtilFuncs.feachClipInfoIntoModel(clip, clipModel);
        return clipModel;
    }
    
    /**
     * Get the filter path of every storyboard clip
     * 
     * @param boardControl
     * @return
     */
    public static ArrayList<String> getStoryBoardFilterList(
            QStoryboard boardControl){
        // One path per storyboard clip, covers excluded; null for a null board.
        ArrayList<String> effectList = null;
        if(boardControl != null){
            effectList = new ArrayList<String>();
            int nCount = boardControl.getClipCount();
            QClip pClip = null;
            for (int i = 0; i < nCount; i++) {
                pClip = boardControl.getClip(i);
                if(pClip != null){
                    effectList.add(UtilFuncs.getClipEffectPath(pClip));
                }//end if
            }// end for
            
        }//end if
        return effectList;
    }
    
    /**
     * Get All Transition List;
     * 
     * @param boardControl
     * @return
     */
    public static ArrayList<String> getStoryBoardTransitionList(
            QStoryboard boardControl){
        // One transition path per storyboard clip, covers excluded, after the template swap in
        // getClipTransitionPath; null for a null board.
        ArrayList<String> transList = null;
        if(boardControl != null){
            transList = new ArrayList<String>();
            int nCount = boardControl.getClipCount();
            QClip pClip = null;
            for (int i = 0; i < nCount; i++) {
                pClip = boardControl.getClip(i);
                if(pClip != null){
                    transList.add(UtilFuncs.getClipTransitionPath(boardControl.getEngine(), pClip));
                }//end if
            }// end for
            
        }//end if
        
        return transList;
    }
    

    /**
     * Copies clip properties into the model. Image modes 1 and 2 make the model type 3 with seek
     * 0; otherwise it is type 1 and records the file path for a file source or the joined element
     * paths for a scene clip. The first music effect's destination range becomes the model's dunbi
     * range. Image mode and rotation must be set, since they are unboxed.
     */
    public static void feachClipInfoIntoModel(QClip clip, ClipModel clipModel) {
        QRange range = (QRange) clip
                .getProperty(12292);
        // 12318: clip stream time range
        QRange dstRange = (QRange) clip
                .getProperty(12318);
        QTransition clipTransition = (QTransition) clip
                .getProperty(12294);

        Integer iSrcType = (Integer) clip
                .getProperty(12289);

        QEffect bgmEffect = getClipAudioEffect(clip, 1, 0);

        int iClipLength = clip.getRealVideoDuration();
        int iPrimalEffectCount = UtilFuncs.getClipPrimalVideoEffectCount(
                clip, 2);
        int iTextEffectCount = UtilFuncs.getClipVideoEffectCount(clip, 3);

        int iDubCount = UtilFuncs.getClipAudioEffectCount(clip, 4);

        // 12315: clip rotation
        int iClipRotate = (Integer) clip
                .getProperty(12315);

        // 12320: source file missing
        Object srcObj = clip.getProperty(12320);
        // A missing property 12320 means the source file counts as present.
        boolean clipSrcFileNotFound = srcObj != null ? (Boolean)srcObj : false;
                
        clipModel.setClipSrcFileMissing(clipSrcFileNotFound);
        
        clipModel.setmSrcType(iSrcType);
        clipModel.setmSourceDuration(iClipLength);
        clipModel
                .setmEffectCount(iPrimalEffectCount);
        clipModel.setmTextCount(iTextEffectCount);
        clipModel.setmDubCount(iDubCount);
        clipModel.setmRotate(iClipRotate);

        boolean isPIPClip = clip instanceof QSceneClip;
        clipModel.setPIPClip(isPIPClip);

        // 12313: image duration mode
        Integer iImageMode = (Integer) clip
                .getProperty(12313);
        if ((1 == iImageMode.intValue())
                || (2 == iImageMode.intValue())) {
            clipModel.setmType(3);
            clipModel.setmClipSeekPos(0);
        } else {
            clipModel.setmType(1);
            QMediaSource source = (QMediaSource) clip.getProperty(12290);
            if (source != null) {
                if (source.getSourceType() == 0) {
                    Object objSrc = source.getSource();
                    if (objSrc != null) {
                        clipModel.setmClipFilePath((String) objSrc);
                    }
                } else if(isPIPClip){
                    clipModel.setmClipFilePath(getSceneClipElementPaths((QSceneClip)clip));
                }
            }
        }// end if

        clipModel.setmTransDuration((clipTransition == null
                ? 0
                : clipTransition.getDuration()));

        clipModel.setmClipRange(range);
        clipModel.mClipSrcRange = dstRange;

        if (bgmEffect != null) {
            QRange tmpRange = (QRange) bgmEffect
                    .getProperty(4098);
            if (tmpRange != null) {
                clipModel.setmClipDunbiRange(tmpRange);
            }
        }

        clipModel.setMVClip(EngineUtils.isClipBGMSetted(clip));
    }
    
    /**
     * No thumbnail for image modes 1 and 2 or an unknown source type; the two remaining cases
     * differ only in the fourth argument to Utils.getClipThumbnail.
     */
    public static Bitmap getClipThumb(QClip clip){
        Bitmap bmpThumb = null;
        PerfBenchmark.startBenchmark("OP_Get_Thumbnail");
        if(clip != null){
            Integer iImageMode = (Integer) clip
                    .getProperty(12313);
            Integer iSrcType = (Integer) clip
                    .getProperty(12289);
            if ((iImageMode != null && 1 == iImageMode.intValue())
                || (iImageMode != null && 2 == iImageMode.intValue())) {
                bmpThumb = null;
            } else if (iSrcType != null) {
                if(iSrcType.intValue() == 2){
                    bmpThumb = (Bitmap) Utils.getClipThumbnail(clip, 0, 120, false, false, false);
                }else{
                    bmpThumb = (Bitmap) Utils.getClipThumbnail(clip, 0, 120, true, false, false);
                }//end if
            } else {
                bmpThumb = null;
            }//end if
            PerfBenchmark.endBenchmark("OP_Get_Thumbnail");
        }//end if
        return bmpThumb;
    }
    
    public static QClip getRealClip(QStoryboard boardStoryboard,int index){
        // Converts an unreal index to a storyboard clip by subtracting one when a head cover
        // exists; theme state is not checked. Example: with a head cover, index 1 gives clip 0.
        if(boardStoryboard == null){
            return null;
        }
        
        if(isCoverExist(boardStoryboard)){
            index--;
        }//end if
        
        if(index >= 0 && index < boardStoryboard.getClipCount()){
            return boardStoryboard.getClip(index);
        }
        
        return null;
    }
    
    public static MSize getFirstClipStreamSize(QStoryboard boardStoryboard){
        // Both branches end at storyboard clip 0. For clips other than scene clips and covers,
        // rotation is normalized and width and height are swapped at 90 or 270. Example: 1920x1080
        // rotated -90 normalizes to 270 and gives 1080x1920.
        if(boardStoryboard == null){
            return null;
        }
        
        int clipRotate = 0;
        QClip clip;
        if(UtilFuncs.isCoverExist(boardStoryboard)){
            clip = UtilFuncs.getRealClip(boardStoryboard,1);
        }else{
            clip = UtilFuncs.getRealClip(boardStoryboard,0);
        }
        
        if(clip != null){
            if(!(clip instanceof QSceneClip) && !(clip instanceof QCover)){
                try {
                    clipRotate = (Integer) clip
                            .getProperty(12315);
                    // Convert to 0~360
                    if (clipRotate < 0) {
                        // Example: -90 becomes 270 and 450 becomes 90; exactly 360 is left as is.
                        clipRotate = clipRotate % 360
                                + 360;
                    } else if (clipRotate > 360) {
                        clipRotate = clipRotate % 360;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }// end try
            }//end if

            QVideoInfo streamInfo = (QVideoInfo) clip
                    .getProperty(12291);
            MSize ms = null;
            if (streamInfo != null) {
                // 3: width, 4: height
                int nWidth = streamInfo.get(3);
                int nHeight = streamInfo.get(4);
                ms = new MSize(nWidth, nHeight);
            }//end if
            if (ms != null && (clipRotate == 90
                    || clipRotate == 270)) {
                int nSwitch = ms.height;
                ms.height = ms.width;
                ms.width = nSwitch;
            }//end if
            return ms;
        }//end if
        return null;
    }
    
    public static MSize getRationalStreamSize(QStoryboard boardStoryboard){
        // Starts from the first clip's size aligned by ComUtil.calc16ByteAlignSize, checks it
        // against the output limit in its own orientation, and fits it inside the limit when too
        // large. With a theme it then grows one side to the limit's aspect ratio. Example with a
        // limit of 1280x720 and sizes already multiples of 16: 960x720 becomes 1280x720, and
        // 1280x544 becomes 1280x720.
        if(boardStoryboard == null){
            return null;
        }
        
        MSize fitSize = getFirstClipStreamSize(boardStoryboard);
        
        if(fitSize != null){
            fitSize = ComUtil.calc16ByteAlignSize(fitSize);
            boolean bFirstClipLsRotated = fitSize.width > fitSize.height ? true: false;
            boolean sizeOverLimited = false;
            MSize sizeLimited = ComUtil.getRationalOutputVideoSizeLimitaion();  
            int curSize = fitSize.width * fitSize.height;
            int maxSize = sizeLimited.width*sizeLimited.height;
            if(bFirstClipLsRotated){
                if(curSize > maxSize || (fitSize.width > sizeLimited.width)|| (fitSize.height > sizeLimited.height)){
                    sizeOverLimited = true;
                }
            }else{
                if(curSize > maxSize || (fitSize.height > sizeLimited.width) || (fitSize.width > sizeLimited.height)){
                    sizeOverLimited = true;
                }
            }
            
            if(sizeOverLimited){
                // Portrait sizes are swapped to landscape for the fit and swapped back afterwards.
                if(!bFirstClipLsRotated){
                    fitSize = new MSize(fitSize.height,fitSize.width);
                }
                fitSize = ComUtil.getFitInSize(fitSize, sizeLimited);
                if(!bFirstClipLsRotated){
                    fitSize = new MSize(fitSize.height,fitSize.width);
                }
            }
            
            if(isThemeApplyed(boardStoryboard)){
                MSize tempSize;
                if(bFirstClipLsRotated){
                    tempSize = new MSize(sizeLimited.width, sizeLimited.height);
                }else{
                    tempSize = new MSize(sizeLimited.height, sizeLimited.width);
                }
                int width = fitSize.width;
                int height = fitSize.height;
                int twidth = tempSize.width;
                int theight = tempSize.height;
                // calwidth is the width matching the limit's ratio at the current height; if it is
                // smaller than the width, the height is raised instead.
                int calwidth = height * twidth / theight;
                if(calwidth < width){
                    height = width * theight / twidth;
                }else{
                    width = calwidth;
                }
                fitSize = new MSize(width,height);
            }
        }//end if
        
        return fitSize;
    }
    
    
    public static int createClipThumbnailManager(QClip clip,int thumbWidth,int thumbHeight,boolean bFastMode, boolean useFor4K){
        // Uses the fixed flag 65538 for the thumbnail manager.
        return createClipThumbnailManager(clip, thumbWidth, thumbHeight,
                65538,
                bFastMode, useFor4K);
    }
    
    
    /**
     * For clips of source type 2 the thumbnail size is the fit-out rect capped by the source size;
     * other clips use the full stream size. The width is rounded up to a multiple of 4, e.g. 1918
     * to 1920, and both sides pass through ComUtil.calcAlignValue with 4. Returns 2 for a null
     * clip or a non-positive size.
     */
    public static int createClipThumbnailManager(QClip clip,int thumbWidth,int thumbHeight,int flag,boolean bFastMode, boolean useFor4K){
        //Validate 
        if(clip == null || thumbWidth <= 0 || thumbHeight <= 0){
            return 2;
        }
        //judge whether clip is file type or project type
        boolean bIsFileType = 2 == ((Integer)clip
                .getProperty(12289))
                .intValue();

        QVideoInfo streamInfo = (QVideoInfo) clip
                .getProperty(12291);
        
        // Slots 3 and 4 of the stream info are read as width and height, as in
        // getFirstClipStreamSize.
        Rect imageRect = new Rect(0,0, streamInfo.get(3), streamInfo.get(4));
        Rect thumbRect = new Rect(0, 0, thumbWidth,thumbHeight);
        thumbRect = getFitOutRect(imageRect, thumbRect);
        
        int thumbStreamWidth;
        if(bIsFileType){
            thumbStreamWidth = Math.min(imageRect.width(), thumbRect.width());
        }else{
            thumbStreamWidth = streamInfo.get(3);
        }
        
        int thumbStreamHeight;
        if(bIsFileType){
            thumbStreamHeight = Math.min(imageRect.height(), thumbRect.height());
        }else{
            thumbStreamHeight = streamInfo.get(4);
        }
        
        if((thumbStreamWidth % 4 != 0)){
            thumbStreamWidth = ((thumbStreamWidth + 3) / 4) * 4;
        }
        
        LogUtils.i(TAG, "CreateClipThumbnailManager: streamWidth = " + thumbStreamWidth + " streamHeight = " +thumbStreamHeight);
        if(bFastMode){
            return clip.createThumbnailManager(ComUtil.calcAlignValue(thumbStreamWidth, 4), 
                    ComUtil.calcAlignValue(thumbStreamHeight, 4), flag ,bFastMode, useFor4K);
        }
        
        return clip.createThumbnailManager(ComUtil.calcAlignValue(thumbStreamWidth, 4), 
                ComUtil.calcAlignValue(thumbStreamHeight, 4), flag ,useFor4K);
    }
    
    /**
     * Scales the display rect to cover clipRect's aspect ratio, centers it on the display by half
     * the size difference, then forces sizes of at least 2 and even. Example: clip 1920x1080 in
     * 100x100 grows to width 177, shifts left by 38 to -38 to 139, and is widened to 178. An empty
     * clipRect is returned unchanged.
     */
    public static Rect getFitOutRect(Rect clipRect,Rect rtDisplay){
        if (clipRect != null && clipRect.width() > 0 && clipRect.height() > 0) {
            Rect rtEvenDisplay = new Rect(0, 0, rtDisplay.width(), rtDisplay.height());
            if (clipRect.width() * rtDisplay.height() > rtDisplay.width() * clipRect.height()) {
                rtEvenDisplay.right = clipRect.width() * rtDisplay.height() / clipRect.height();
            } else {
                rtEvenDisplay.bottom = clipRect.height() * rtDisplay.width() / clipRect.width();
            }
            
            int dw = rtDisplay.width() - rtEvenDisplay.width();
            int dh = rtDisplay.height() - rtEvenDisplay.height();

            rtEvenDisplay.left += (dw / 2);
            rtEvenDisplay.right += (dw / 2);
            rtEvenDisplay.top += (dh / 2);
            rtEvenDisplay.bottom += (dh / 2);
            if(rtEvenDisplay.width() < 2){
                rtEvenDisplay.right = 2;
            }//end if
            if(rtEvenDisplay.height()<2){
                rtEvenDisplay.bottom = 2;
            }//end if

            if (rtEvenDisplay.width() % 2 != 0) {
                rtEvenDisplay.right += 1;
            }//end if
            
            if(rtEvenDisplay.height() % 2 != 0){
                rtEvenDisplay.bottom+=1;
            }//end if
            
            return rtEvenDisplay;
        }else{
            return clipRect;
        }
    }

    /**
     * delete relevant file of the project
     * 
     * @param projectPath
     */
    public static boolean deleteProjectRelateFiles(String projectPath,
            AppContext dataControl) {
        // Delegates to ProjectMgr; true for any non-empty path.
        if (TextUtils.isEmpty(projectPath)) {
            return false;
        }

        ProjectMgr.deleteProjectRelatedFiles(projectPath);
        return true;
    }
    
    public static QClip getOriginalClipFromStoryboardClip(final QClip clipRef,
            boolean bAll, QEngine engine) {
        // Builds a clip spanning the whole source: a scene clip is duplicated with its range reset
        // to (0, -1); a plain clip is re-created from the same media source with its source range
        // and property 12293 copied, plus the clip range when bAll. Any failed step uninitializes
        // the new clip and returns null.
        QClip pClip = null;

        if (clipRef == null) {
            return pClip;
        }

        if (clipRef instanceof QSceneClip) {
            pClip = new QSceneClip();
            int iRetCode = clipRef.duplicate(pClip);
            if (iRetCode != 0) {
                pClip.unInit();
                pClip = null;
            } else {
                iRetCode = ((QSceneClip) pClip)
                        .setProperty(
                                12292,
                                new QRange(0, -1));

                if (iRetCode != 0) {
                    pClip.unInit();
                    pClip = null;
                } // end if
            }// end if
        } else {

            QMediaSource source = (QMediaSource) clipRef
                    .getProperty(12290);
            QRange tmpRange = (QRange) clipRef
                    .getProperty(12318);

            if (source == null) {

                return pClip;
            } // end if

            pClip = new QClip();
            int iRetCode = pClip.init(engine, source);
            if (iRetCode != 0) {
                pClip.unInit();
                pClip = null;
            } else {
                iRetCode = pClip
                        .setProperty(
                                12318,
                                new QRange(tmpRange));
                if (iRetCode != 0) {

                    pClip.unInit();
                    pClip = null;
                } else {
                    iRetCode = pClip
                            .setProperty(
                                    12293,
                                    clipRef.getProperty(12293));

                    if (iRetCode != 0) {
                        pClip.unInit();
                        pClip = null;
                    } else if (bAll) {
                        pClip.setProperty(
                                12292,
                                (QRange) clipRef
                                        .getProperty(12292));
                    } // end if
                } // end if
            } // end if
        } // end if

        return pClip;
    }
    
    public static int moveClip(QStoryboard boardStoryboard,QClip clip,int index){
        // The index is in unreal numbering and is reduced by one when a head cover exists.
        return boardStoryboard.moveClip(clip,isCoverExist(boardStoryboard) ? index -1 : index);
    }
    
    public static int deleteClip(QStoryboard boardStoryboard, int clipIndex) {
        // Deletes the storyboard clip at an unreal index and uninitializes it; 0 is returned even
        // when no clip is found.
        if (boardStoryboard == null) {
            return 2;
        }

        QClip clip = UtilFuncs.getRealClip(boardStoryboard, clipIndex);
        if (clip != null) {
            boardStoryboard.removeClip(clip);
            clip.unInit();
        } // end if

        return 0;
    }

    public static int insertClip(QStoryboard boardStoryboard, QClip clipObject, int dstIndex) {
        // dstIndex is in unreal numbering and is reduced by one when a head cover exists.
        if (boardStoryboard == null) {
            return 2;
        }
        int ret = boardStoryboard.insertClip(clipObject, isCoverExist(boardStoryboard) ? dstIndex - 1 : dstIndex);
        return ret;
    }
    
    public static int checkFileEditAble(final String strFilePath,
            QEngine engine) {
        // Images: bounds are decoded, unreadable ones give 2, and only media type 301 gives 0,
        // other images 4. Videos: codes 12, 10, 11 and 9 from checkVideoEditable give 4, codes 13,
        // 2 and 7 give 2, and 1 gives 0. Files that are neither give 2.
        int nEditableFlag = 4;

        int mediaType = MediaFileUtils.GetFileMediaType(strFilePath);
        if (MediaFileUtils.IsImageFileType(mediaType)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            NBSBitmapFactoryInstrumentation.decodeFile(strFilePath, options);
            // A cancelled decode or -1 dimensions mean the bounds could not be read.
            if (options.mCancel
                    || options.outWidth == -1 || options.outHeight == -1) {
                return 2;
            }
            LogUtils.i(TAG, "; orig resol = " + options.outWidth + "x"
                    + options.outHeight);
            // only image media type 301 is accepted
            if (301 != mediaType) {
                return nEditableFlag;
            }
        } else {
            if (!MediaFileUtils.IsVideoFileType(mediaType)) {
                return 2;
            }
            // get video information
            int nVideoFlag = checkVideoEditable(strFilePath, engine);
            if (12 == nVideoFlag
                    || 10 == nVideoFlag
                    || 11 == nVideoFlag
                    || 9 == nVideoFlag) {
                return nEditableFlag;
            }
            if (13 == nVideoFlag || 2 == nVideoFlag || 7 == nVideoFlag) {
                return 2;
            }
        }

        return 0;
    }
    
    /**
     * check whether the video file is editable
     * 
     * @param strFilePath
     * @return
     */
    public static int checkVideoEditable(final String strFilePath,
            QEngine engine) {
        // Maps the engine's editability check to local codes: 7 for an empty path, 2 for no video
        // info, 1 when editable, 12, 10, 11 and 9 for engine codes 2, 3, 4 and 6, and 13 for
        // anything else.
        if (TextUtils.isEmpty(strFilePath)) {
            return 7;
        }

        // get video information
        QVideoInfo info = QUtils.getVideoInfo(engine, strFilePath);
        if (info == null) { // unsupport file format

            return 2;
        }

        LogUtils.i(TAG, "InsertFile: file = " + strFilePath + " orig resol = "
                + info.get(3) + "x"
                + info.get(4));

        int nRet = QUtils.isFileEditable(engine, strFilePath, 65539);
        if (nRet == 0) {
            return 1;
        }
        switch (nRet) {
        case 2:
            return 12;
        case 3:
            return 10;
        case 4:
            return 11;
        case 6:
            return 9;
        default:
            break;
        }
        return 13;
    }
    
    public static boolean isAudioAddAble(final String strFilePath, QEngine engine) {
        // True only when the value read as channels is 4 or 6; false for an empty path, a null
        // engine or no info.
        if (TextUtils.isEmpty(strFilePath) || engine == null) {
            return false;
        }

        // get video information
        QVideoInfo info = QUtils.getVideoInfo(engine, strFilePath);
        if (info == null) {
            return false;
        }
        int channels = info.get(2);
        if (channels == 6 || channels == 4) {
            return true;
        }
        return false;
    }
    
    public static int checkAudioEditable(final String strFilePath, QEngine engine) {
        // 7 for bad arguments, 1 when editable, 11 for engine code 4, 13 for any other engine
        // code.
        if (TextUtils.isEmpty(strFilePath) || engine == null) {
            return 7;
        }
               
        int nRet = QUtils.isFileEditable(engine, strFilePath, 1);
        if (nRet != 0) {
            if (4 == nRet) {
                return 11;
            }
            return 13;
        }
        return 1;
    }

    public static int setEffectRange(QEffect effect, boolean bApplyEntireClip, int start, int len) {
        // A whole-clip effect gets (0, -1); otherwise (start, len) as given.
        return effect.setProperty(4098, bApplyEntireClip ? new QRange(0, -1) : new QRange(start, len));
    }

    /**
     * load data from apk
     * 
     * @param ctx app context
     * @param strAssetPath datafile path at asset folder
     * @param strOutputFile file path used for saving data read
     */
    public static void loadDataFromJar(Context ctx,
            String strAssetPath, String strOutputFile) {
        // Copies a class-loader resource to a file once: the output directory is created, an
        // existing output file ends the call, and the stream is copied in 1 KB chunks. A missing
        // resource writes nothing; copy errors are printed.
        byte[] bData = new byte[1024];
        int nRead = -1;

        String strOutputDir = strOutputFile.substring(0,
                strOutputFile.lastIndexOf("/") + 1);

        new File(strOutputDir).mkdirs();

        // The existence check comes after mkdirs, so the directory is created even when no copy is
        // needed.
        if(new File(strOutputFile).exists()){
            return;
        }

        ClassLoader classLoader = ctx.getClassLoader();
        InputStream is = classLoader.getResourceAsStream(strAssetPath);
        if (null != is) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(strOutputFile);

                while (true) {
                    nRead = is.read(bData);
                    if (nRead != -1) {
                        outputStream.write(bData, 0, nRead);
                    } else {
                        break;
                    }
                } // end while

                is.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // closeQuietly runs after the explicit closes as well; closing an already closed
                // stream is allowed.
                closeQuietly(is);
                closeQuietly(outputStream);
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        // Any exception, including one from a null argument, is printed and swallowed.
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * load image from local file
     * 
     * @param filePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap getImageThumbFromFile(String filePath, int reqWidth, int reqHeight) {
        // Decodes a downscaled image, rotated by its EXIF orientation for JPG files. For 90 and
        // 270 degrees the requested width and height swap roles in the scale. When any shrinking
        // is needed the sample size is (int)(smaller scale / 2 + 1) * 2. Example: 4000x3000 for
        // 400x300 gives scale 10 and sample size 12.
        LogUtils.i(TAG, "getImageThumbFromFile in ,filePath:" + filePath);
        LogUtils.i(TAG, "getImageThumbFromFile,width:" + reqWidth + ",height:" + reqHeight);
        int degree = 0;
        if (UtilFuncs.isJPGFile(filePath)) {
            degree = UtilFuncs.getExifOrientation(filePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        float widthScale = options.outWidth / ((float) reqWidth);
        float heightScale = options.outHeight / ((float) reqHeight);
        if ((degree == 90) || (degree == 270)) {
            widthScale = options.outWidth / ((float) reqHeight);
            heightScale = options.outHeight / ((float) reqWidth);
        }
        // Images already smaller than the request on both sides decode at full size.
        if ((widthScale < 1.0f) && (heightScale < 1.0f)) {
            options.inSampleSize = 1;
        } else {
            float temps = widthScale < heightScale ? widthScale : heightScale;
            int sampleSize = (int) (temps / 2.0f + 1.0f);
            options.inSampleSize = sampleSize * 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        if (degree == 90 || degree == 180 || degree == 270) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // After a full decode, outWidth and outHeight hold the decoded bitmap's size, so the
            // rotation covers the whole bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight,
                    matrix, true);
        }
        return bitmap;
    }
    
    private static int getExifOrientation(String strFileName) {
        // Returns 90, 180 or 270 from the EXIF orientation tag, and 0 for any other value or
        // unreadable EXIF.
        LogUtils.i(TAG, "getExifOrientation in ,fileName:" + strFileName);
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(strFileName);
        } catch (IOException ex) {
            LogUtils.i(TAG, "cannot read exif,exception:" + ex.toString());
        }
        if (null != exif) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (-1 != orientation) {
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                }
            }
        }
        LogUtils.i(TAG, "getExifOrientation out,degree:" + degree);
        return degree;
    }
    
    private static boolean isJPGFile(String strFileName) {
        LogUtils.i(TAG, "isJPGFile in");
        boolean bJPGFlag = false;
        if (null != strFileName && !strFileName.isEmpty()) {
            // Upper-casing with Locale.US keeps the suffix test independent of the device
            // language.
            strFileName = strFileName.toUpperCase(Locale.US);
            if (strFileName.endsWith(".JPG") || strFileName.endsWith(".JPEG")) {
                bJPGFlag = true;
                LogUtils.i(TAG, "isJPGFile out true");
            } else {
                LogUtils.i(TAG, "isJPGFile out false");
                bJPGFlag = false;
            }
        }
        return bJPGFlag;
    }

    /**
     * update clip cached thumbnail
     * 
     * @param boardControl
     * @param cacheList
     * @param iIndex
     */
    public static void updateClipCacheThumbnail(QStoryboard boardControl, 
            ModelCacheList<ClipModel> cacheList,int iIndex){
        
        // Regenerates one clip thumbnail from a copy of the clip, falling back to the clip itself
        // when copying fails; source type 2 reads from the original and type 1 from the copy. A
        // blank 120x120 bitmap replaces a failed thumbnail, then the model and cache entry for
        // iIndex are updated. Covers are skipped.
        if(cacheList == null || boardControl == null || iIndex < 0){
            return;
        }
        QClip targetClip = UtilFuncs.getUnRealClip(boardControl, iIndex);
        
        if(targetClip == null || targetClip instanceof QCover){
            return;
        }
        
        /* create temp clip for thumbnail generate */ 
        QClip tmpClip = Utils.copyClip(targetClip);

        Bitmap bmpThumb = null;
        if (tmpClip == null)
            tmpClip = targetClip;

        Integer iSrcType = (Integer) targetClip
                .getProperty(12289);
        if(iSrcType.intValue() == 2){
            bmpThumb = (Bitmap) Utils.getClipThumbnail(targetClip,
                    0, 120, true, false, false);
        }else if(iSrcType.intValue() == 1){
            bmpThumb = (Bitmap) Utils.getClipThumbnail(tmpClip,
                    0, 120, true, false, false);
        }//end if
        
        /*delete temp clip and its file list*/ 
        if(bmpThumb == null){
            if (tmpClip != targetClip) tmpClip.unInit();
            bmpThumb = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        }
        
        if (tmpClip != targetClip) tmpClip.unInit();

        ClipModel clipModel = cacheList.getModel(iIndex);
        
        if(clipModel == null){
            return ;
        }
        
        clipModel.setmThumb(bmpThumb);
        
        String strClipPath = clipModel.getmClipFilePath();
        
        if(strClipPath != null){
            UtilFuncs.saveThumbnailToCache(strClipPath, iIndex, bmpThumb);
        }//end if
        
    }
    
    public static boolean isAnyClipApplyedEffect(ModelCacheList<ClipModel> cacheList) {
        // True when any cached model counts at least one primal effect.
        if (cacheList != null) {
            ClipModel clipModel;

            for (int i = 0; i < cacheList.getCount(); i++) {
                clipModel = (ClipModel) cacheList.getModel(i);

                if (clipModel == null) {
                    continue;
                }//end if
                if (clipModel.getmEffectCount() > 0) {
                    return true;
                }//end if
            }//end for
        }//end if
        return false;
    } 
    
    public static ClipModel queryClipModel(ModelCacheList<ClipModel> clipCache,String clipPath,int idx){
        // Returns the idx-th model, counting from 0, whose file path equals clipPath. Example:
        // paths [a, b, a] with a and idx 1 give the third model. An exception while reading ends
        // the search with null.
        ClipModel rtnModel = null;
        if(clipCache == null || clipCache.getCount() == 0 || TextUtils.isEmpty(clipPath) || idx < 0){
            return rtnModel;
        }
        int idxIChildCnt = 0;
        int clipCount = clipCache.getCount();
        for(int i = 0; i < clipCount; i++){
            try{
                ClipModel clipModel = clipCache.getModel(i);
                if(clipPath.equals(clipModel.getmClipFilePath())){
                    if(idxIChildCnt == idx){
                        rtnModel = clipModel;
                        break;
                    }
                    idxIChildCnt++;
                }
            }catch(Exception e){
                return rtnModel;
            }
        }
        return rtnModel;
    }
    
    /**
     * init thumbnail from Storyboard
     * 
     * @param boardStoryboard
     * @param thumbTotalCount
     * @param thumbInterval
     * @return
     */
    public static SparseArray<ArrayList<ThumbInfo>> initIdentifyThumbInfo(
            QStoryboard boardStoryboard,int thumbTotalCount,int thumbInterval){
        // Splits the storyboard timeline into thumbTotalCount windows of thumbInterval, clamped at
        // the end. A window inside one clip gives one entry for the whole interval; a window
        // crossing clips is split at each clip's limit, with a clip's range extended over its
        // transition when that runs past it. Entries are keyed by window start; windows whose
        // start maps to no clip are left out.
        SparseArray<ArrayList<ThumbInfo>> thumbArray = new SparseArray<ArrayList<ThumbInfo>>();
        int clipCount = UtilFuncs.getUnRealClipCount(boardStoryboard);
        int startPos = 0;
        int endPos = 0;
        ArrayList<ThumbInfo> thumbList = null;
        int nEnd = boardStoryboard.getDuration();
        for(int i= 0;i < thumbTotalCount;i++){
            startPos = i * thumbInterval;
            endPos = (i+1) * thumbInterval;
            
            if(nEnd < endPos){
                endPos = nEnd;
            }//end if
            
            QClipPosition sClipPos = boardStoryboard.GetClipPositionByTime(startPos);
            QClipPosition eClipPos = boardStoryboard.GetClipPositionByTime(endPos);
            thumbList = new ArrayList<ThumbInfo>();
            if (sClipPos != null) {
                int startClipIndex = boardStoryboard.GetIndexByClipPosition(sClipPos);
                int endClipIndex;

                // A window end with no clip position counts as lying in the last unreal clip.
                if (eClipPos != null) {
                    endClipIndex = boardStoryboard.GetIndexByClipPosition(eClipPos);
                } else {
                    endClipIndex = clipCount - 1;
                }
                if (startClipIndex == endClipIndex) {
                    ThumbInfo thumbInfo = new ThumbInfo();
                    thumbInfo.setPosition(startPos);
                    thumbInfo.setDuration(thumbInterval);
                    thumbList.add(thumbInfo);
                } else {
                    int clipSplitCount = endClipIndex - startClipIndex;
                    if (clipSplitCount > 0) {
                        for (int k = 0; k <= clipSplitCount; k++) {
                            int index = startClipIndex + k;
                            QRange range = boardStoryboard.getClipTimeRange(index);
                            if (range != null) {
                                QRange transRange;
                                Range actualrange = new Range();
                                actualrange.setmPosition(range.get(0));
                                actualrange.setmTimeLength(range.get(1));
                                transRange = boardStoryboard.getTransitionTimeRange(index);
                                if (transRange != null) {
                                    int transBegin = transRange.get(0);
                                    int transDuration = transRange.get(1);
                                    // A clip that starts before its transition and ends inside it
                                    // is extended to the transition's end.
                                    if (actualrange.getmPosition() < transBegin
                                            && actualrange.getLimitValue() < transBegin
                                                    + transDuration) {
                                        actualrange.setmTimeLength(transBegin + transDuration
                                                - actualrange.getmPosition());
                                    }
                                }
                                // Example with interval 2000, clip 0 limited at 3000 and the next
                                // clip reaching past 4000: window 2000 to 4000 gives (2000, 1000)
                                // from clip 0, then startPos moves to 3000 and the next clip gives
                                // (3000, 1000).
                                if (actualrange.getmPosition() <= startPos
                                        && actualrange.getLimitValue() > startPos) {
                                    if (actualrange.getLimitValue() < endPos) {
                                        ThumbInfo thumbInfo = new ThumbInfo();
                                        thumbInfo.setPosition(startPos);
                                        thumbInfo.setDuration(actualrange.getLimitValue()
                                                - startPos);
                                        thumbList.add(thumbInfo);
                                        startPos = actualrange.getLimitValue();
                                    }else if (actualrange.getLimitValue() >= endPos) {
                                        ThumbInfo thumbInfo = new ThumbInfo();
                                        thumbInfo.setPosition(startPos);
                                        thumbInfo.setDuration(endPos - startPos);
                                        thumbList.add(thumbInfo);
                                        break;
                                    }
                                } else {
                                    Log.e(TAG, "initIdentifyThumbInfo range.getmPosition() > sTime  range position=" + actualrange.getmPosition() + 
                                            ";sTime=" + startPos);
                                }
                            }
                        }// end for
                    }
                }// end if

                thumbArray.put(i * thumbInterval, thumbList);
            }
        }
        
        return thumbArray;
    }
    
    public static boolean updateStoryboardResolution(QStoryboard boardStoryboard,MSize streamSize){
        // Stores the stream size as a point in property 16395; false only for null arguments.
        boolean isOK = false;
        if(streamSize != null && boardStoryboard != null){
            // 16395: storyboard stream size
            boardStoryboard.setProperty(16395, new QPoint(streamSize.width, streamSize.height));
            isOK = true;
        }//end if
        return isOK;
    }
    
    public static boolean isEffectApplyed(QStoryboard boardStoryboard){
        // True as soon as any storyboard clip has a primal group 2 effect; covers are not checked.
        boolean rtnVal = false;
        if(boardStoryboard != null){
            int clipCounts = boardStoryboard.getClipCount();
            if(clipCounts > 0){
                QClip clip;
                for(int i = 0;i < clipCounts;i++){
                    clip = boardStoryboard.getClip(i);
                    if(UtilFuncs.getClipPrimalVideoEffectCount(clip, 2) > 0){
                        return true;
                    }
                }//end for
            }//end if
        }//end if
        return rtnVal;
    }
    
    /**
     * check whether hw codec is used
     * 
     * @param engine
     * @return
     */
    public static boolean isHWCodecUsed(QEngine engine) {
        // Counts the hardware decoders reported by the engine; false for a null engine.
        if (engine == null) {
            return false;
        }
        // check hardware decoder count
        int count = QUtils.GetHWVDecoderCount(engine);
        if (count > 0) {
            return true;
        }
        return false;
    }
    
    public static ArrayList<TrimedClipItemDataModel> getPreviewMediaList(
            ArrayList<MediaManager.ExtMediaItem> srcDataList) {
        ArrayList<TrimedClipItemDataModel> previewList = null;
        if (srcDataList != null && srcDataList.size() > 0) {
            previewList = new ArrayList<TrimedClipItemDataModel>();
            TrimedClipItemDataModel previewItem = null;

            Iterator<MediaManager.ExtMediaItem> iter = srcDataList.iterator();

            MediaManager.ExtMediaItem item;

            while (iter.hasNext()) {
                item = iter.next();
                previewItem = new TrimedClipItemDataModel();
                previewItem.mRawFilePath = item.path;
                previewList.add(previewItem);
            }// end while
        }

        return previewList;
    }
    
    public static int getEffectRelativeTime(int iAbsoluteTime,QEffect effect){
        // Example: time 5000 with an effect starting at 3000 gives 2000; 0 without an effect or
        // range.
        int relativeTime = 0;
        if(effect != null){
            QRange range = (QRange) effect
                    .getProperty(4098);
            if (range != null) {
                Range effectRange = new Range(range.get(0), range.get(1));
                if (effectRange != null) {
                    relativeTime = iAbsoluteTime - effectRange.getmPosition();
                }//end if
            }//end if
        }//end if
        return relativeTime;
    }
    
    public static boolean isTimeInEffectRange(int iAbsoluteTime,QEffect effect){
        // The range test itself is left to Range.contains2; a null effect or range gives false.
        if(effect != null){
            QRange range = (QRange) effect
                    .getProperty(4098);
            if (range != null) {
                Range effectRange = new Range(range.get(0), range.get(1));
                if (effectRange != null && effectRange.contains2(iAbsoluteTime)) {
                    return true;
                }//end if
            }//end if
        }//end if
        return false;
    }
    
    /**
     * update project info: projects older than version 131080 get the layers
     * of their text and sticker effects reassigned
     * 
     * @return always true
     */
    public static boolean updatePrjInfo(QStoryboard boardControl, long iVersion) {
        // Each effect gets the current maximum plus 0.0001, with the maximum recomputed every
        // time, so effects end up in rising layer order by index. Example: text layers 1000.0001
        // and 1000.0002 become 1000.0003 and 1000.0004. Text uses 1000 as the floor and group 8
        // uses 200; exceptions are printed and the method still returns true.
        if (iVersion < 131080L) {
            try {
                // update text title layer
                int textEffCount = getStoryBoardVideoEffectCount(boardControl, 3);
                QEffect titleEffect;
                for (int i = 0; i < textEffCount; i++) {
                    titleEffect = getStoryBoardVideoEffect(boardControl, 3, i);
                    if (titleEffect != null) {
                        titleEffect.setProperty(4100,
                                getStoryBoardEffectCurrentMaxLayer(
                                        boardControl.getDataClip(),
                                        3,
                                        1000.0f) + 0.0001f);
                    }// end if
                }// end for

                 //update subtitle title layer
                 textEffCount = getStoryBoardVideoEffectCount(boardControl, 8);
                 for (int i = 0; i < textEffCount; i++) {
                     titleEffect = getStoryBoardVideoEffect(boardControl, 8, i);
                     if (titleEffect != null) {
                         titleEffect.setProperty(4100,
                                 getStoryBoardEffectCurrentMaxLayer(
                                         boardControl.getDataClip(),
                                         8,
                                         200.0f) + 0.0001f);
                     }// end if
                 }// end for
            } catch (Exception e) {
                e.printStackTrace();
            }
        }// end if
        return true;
    }
    
    
    /**
     * Get Scene Clip Source Elements Source Path;
     * 
     * @param sceneClip
     * @return
     */
    private static String getSceneClipElementPaths(QSceneClip sceneClip){
        // Joins element raw paths with ';' after each one, trailing separator included; "" when
        // there are none.
        if(sceneClip != null){
            ArrayList<TrimedClipItemDataModel> infoList = EngineUtils.getSceneClipElementSourceInfos(sceneClip);
            if (infoList != null && infoList.size() > 0) {
                StringBuilder strBuilder = new StringBuilder();
                TrimedClipItemDataModel item;
                for (int i = 0; i < infoList.size(); i++) {
                    item = infoList.get(i);
                    if (item != null) {
                        strBuilder.append(item.mRawFilePath).append(";");
                    }// end if
                }// end for

                return strBuilder.toString();
            }//end if
        }//end if
        return "";
    }
    
    public static void showAllVideoEffect(QClip clip, int effectGroup, boolean bShow)
    {
        // Writes bShow into property 4125 of every video effect in the group.
        int iEffectCount = getClipVideoEffectCount(clip, effectGroup);
        QEffect effect = null;
        for (int i = 0; i < iEffectCount; i++) {
            effect = getClipVideoEffect(clip, effectGroup, i);
            if (effect != null) {
                effect.setProperty(4125, bShow);
            }
        }
    }
    
    public static void showAllVideoTitleEffect(QStoryboard boardStoryboard, int group)
    {
        // Covers at unreal index 0 and at the last index get group -1 passed to
        // showAllVideoEffect, while the data clip uses the given group; every call passes true.
        if (boardStoryboard == null) {
            return;
        }

        if (isCoverExist(boardStoryboard)) {
            QClip clip = getUnRealClip(boardStoryboard, 0);
            if (clip != null) {
                showAllVideoEffect(clip, -1, true);
            }
        }
        
        if (isBackCoverExist(boardStoryboard)) {
            QClip clip = getUnRealClip(boardStoryboard, getUnRealClipCount(boardStoryboard) - 1);
            if (clip != null) {
                showAllVideoEffect(clip, -1, true);
            }
        }
        
        showAllVideoEffect(boardStoryboard.getDataClip(), group, true);
    }
}
