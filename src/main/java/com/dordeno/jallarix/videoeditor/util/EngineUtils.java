/*
 * Static helpers for the video editor's engine objects: storyboards, clips, effects and
 * two-element scene clips, plus queries on media files and a cache of hardware codec capabilities.
 * Most methods check for null or out-of-range input, read or write a numbered engine property, and
 * turn the engine's integer status into a result, where 0 means success. Storyboard helpers work
 * on either the clip at an index or the storyboard's data clip. Scene-clip helpers fetch an
 * element's storyboard into a new QStoryboard with getElementSource, change its data clip, and in
 * several methods write it back with setElementSource.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.MediaFileUtils;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.videoeditor.cache.EffectDataModel;
import com.dordeno.jallarix.videoeditor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.videoeditor.manager.SvgTextManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QSourceExtInfo;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSFParam;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.clip.QTransition;
import jallarix.engine.storyboard.QClipPosition;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * Has no instance state: every method is static, and the only shared values are the constant
 * fields below.
 */
public class EngineUtils {

    private static final String TAG = "EngineUtils";

    /**
     * Appended to CommonConfigure.APP_DATA_PATH in cacheHWParams to build the file path given to
     * QUtils.getHWCodecCap.
     */
    private static final String hwCodecCapPath = "/ini/hw_codec_cap.xml";

    /**
     * Preference key for the boolean that cacheHWParams writes and isSupportHWCodec reads.
     */
    private static final String prefKeySupportHwEncode = "pref_key_support_hw_encode";

    // need transcode if number of pixels of source video reaches this threshold
    private final static MSize transcodeThresholdSize = new MSize(640, 480);

    /**
     * Sums the second field of property 12292 for clips 0 through posInternal, adding each earlier
     * clip's transition duration. For example, with clip lengths 3000 and 2000 and a 500
     * transition on clip 0, posInternal 1 gives 3000 + 500 + 2000 = 5500. Returns 0 for a null
     * storyboard, a negative index, or an index at or beyond UtilFuncs.getUnRealClipCount.
     */
    public static int getClipEndTimePos(QStoryboard storyboard, int posInternal) {
        int endposition = 0;
        if (storyboard == null || posInternal < 0) {
            return endposition;
        }
        int nNowClipCount = UtilFuncs.getUnRealClipCount(storyboard);
        if (nNowClipCount <= 0 || posInternal >= nNowClipCount) {
            return endposition;
        }
        // The bound is inclusive, so the target clip's own length is counted.
        for (int i = 0; i <= posInternal; i++) {
            QClip gClip = UtilFuncs.getUnRealClip(storyboard, i);
            // A missing clip adds nothing, and the loop carries on with the next index.
            if (gClip == null)
                continue;
            QRange range = (QRange) gClip.getProperty(12292);
            if (range != null)
                endposition += range.get(1);
            QTransition transition = (QTransition) gClip.getProperty(12294);
            // The condition i < posInternal leaves out the target clip's own transition, so the
            // total stops at the end of that clip's range.
            if (transition != null && i < posInternal) {
                endposition += transition.getDuration();
            }
        }
        return endposition;
    }

    /**
     * Passes a null range, so the storyboard covers the file's whole duration.
     */
    public static QStoryboard prepareStoryBoardFromFile(QEngine engine, String videoPath, boolean bSetImgDur, boolean bMulti) {
        return prepareStoryBoardFromFile(engine, videoPath, null, bSetImgDur, bMulti);
    }

    /**
     * Builds a new storyboard that holds one clip made from videoPath and returns it. Returns null
     * if the file is missing, if getVideoDuration gives 0 or less, if the clip can't be created,
     * or if any engine call returns a non-zero status. Storyboards that fail after init are
     * uninitialised before null is returned.
     */
    public static QStoryboard prepareStoryBoardFromFile(QEngine engine, String videoPath, QRange qRange, boolean bSetImgDur, boolean bMulti) {
        QStoryboard storyboard = null;
        if (!FileUtils.isFileExisted(videoPath)) {
            return storyboard;
        }
        int nDuration = getVideoDuration(engine, videoPath);
        if (nDuration <= 0) {
            return storyboard;
        }

        QClip clip = UtilFuncs.createClip(videoPath, engine);
        if (clip == null)
            return storyboard;

        // Passes -1 to UtilFuncs.setImageClipDuration only when the caller asks for it.
        if (bSetImgDur) {
            UtilFuncs.setImageClipDuration(clip, -1);
        }
        // Sets property 12295 to 65538 only for the multi case; other callers leave that property
        // as the clip was created.
        if (bMulti) {
            clip.setProperty(12295, new Integer(65538));
        }

        int iStart = 0;
        int iEnd = nDuration;
        // With a range given, property 12318 gets the full range and iEnd becomes its length.
        // Because iStart stays 0, property 12292 then becomes (0, length). For example, qRange
        // (2000, 3000) gives 12318 = (2000, 3000) and 12292 = (0, 3000).
        if (qRange != null) {
            if (clip.setProperty(12318, qRange) != 0) {
                clip.unInit();
                return storyboard;
            }
            iEnd = qRange.get(1);
        }
        // Property 12321 is always set to true here. A failure releases the clip before null is
        // returned.
        if (clip.setProperty(12321, true) != 0) {
            clip.unInit();
            return storyboard;
        }

        storyboard = new QStoryboard();
        if (storyboard.init(engine, null) != 0) {
            storyboard.unInit();
            storyboard = null;
            return storyboard;
        }

        // Without qRange this is (0, nDuration), the file's full duration from getVideoDuration.
        QRange range = new QRange();
        range.set(0, iStart);
        range.set(1, iEnd - iStart);
        if (clip.setProperty(12292, range) != 0) {
            storyboard.unInit();
            storyboard = null;
            return storyboard;
        }

        if (UtilFuncs.insertClip(storyboard, clip, 0) != 0) {
            storyboard.unInit();
            storyboard = null;
            return storyboard;
        }

        return storyboard;
    }

    /**
     * Copies the start and length of property 12292 into a Range. Returns null for a null clip or
     * when the property is absent.
     */
    public static Range getClipTrimRangeProp(QClip clip) {
        if (clip == null) {
            return null;
        }
        QRange qRange = (QRange) clip.getProperty(12292);
        if (qRange == null) {
            return null;
        }
        int nStart = qRange.get(0);
        int nDuration = qRange.get(1);
        return new Range(nStart, nDuration);
    }

    /**
     * Applies resetClipRange to the storyboard's data clip. Returns false when either the
     * storyboard or its data clip is null.
     */
    public static boolean resetStoryBoardClipRange(QStoryboard storyboard) {
        if (storyboard == null)
            return false;

        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return false;
        }

        return resetClipRange(clip);
    }

    /**
     * Writes (0, -1), the pair that isStoryboardClipRangeTrimed treats as untrimmed. The clip is
     * used without a null check, so callers must pass a non-null clip.
     */
    public static boolean resetClipRange(QClip clip) {
        QRange newRange = new QRange(0, -1);
        int ret = clip.setProperty(12292, newRange);
        if (ret != 0) {
            return false;
        }

        return true;
    }

    /**
     * True only when the data clip's property 12292 differs from (0, -1). For example, (0, -1)
     * gives false, while (0, 5000) or (100, -1) give true. A missing property also gives false.
     */
    public static boolean isStoryboardClipRangeTrimed(QStoryboard storyboard) {
        if (storyboard == null)
            return false;

        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return false;
        }

        QRange oriRangeProp = (QRange) clip.getProperty(12292);
        if (oriRangeProp != null) {
            int startPos = oriRangeProp.get(0);
            int length = oriRangeProp.get(1);
            if (startPos != 0 || length != -1) {
                return true;
            }
        }

        return false;
    }

    public static Range getStoryboardClipRange(QStoryboard storyboard) {
        if (storyboard == null)
            return null;

        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return null;
        }

        return getClipTrimRangeProp(clip);
    }

    /**
     * Delegates to setClipTrimRange with the data clip. Null input gives false.
     */
    public static boolean setStoryboardTrimRange(QStoryboard storyboard, Range range) {
        if (storyboard == null || range == null)
            return false;

        return setClipTrimRange(range, storyboard.getDataClip());
    }

    /**
     * Accepts a length above 0 or exactly -1, the untrimmed marker. So length 0 or -5 is rejected,
     * and -1 is written. range is read after the clip check, so it must be non-null.
     */
    public static boolean setClipTrimRange(Range range, QClip clip) {
        if (clip == null || (range.getmTimeLength() <= 0 && range.getmTimeLength() != -1)) {
            return false;
        }
        QRange oriRangeProp = new QRange(range.getmPosition(), range.getmTimeLength());
        int iRet = clip.setProperty(12292, oriRangeProp);
        if (iRet != 0)
            return false;

        return true;
    }

    /**
     * applyTrim runs only when the data clip is trimmed. So false means either nothing to apply or
     * a non-zero status from applyTrim.
     */
    public static boolean applyStoryboardTrim(QStoryboard storyboard) {
        if (storyboard == null)
            return false;

        if (!isStoryboardClipRangeTrimed(storyboard))
            return false;

        return storyboard.applyTrim() == 0;
    }

    /**
     * Writes bDisable into property 12301 of the data clip, and reports success only on status 0.
     */
    public static boolean disableStoryBoardClipAudio(QStoryboard storyboard, boolean bDisable) {
        if (storyboard == null)
            return false;

        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return false;
        }

        int iRet = clip.setProperty(12301, bDisable);
        if (iRet != 0)
            return false;

        return true;
    }

    /**
     * Reads property 12301 and unboxes it to a boolean, so the property must be present as a
     * Boolean.
     */
    public static boolean isStoryBoardClipAudioDisable(QStoryboard storyboard) {
        if (storyboard == null)
            return false;

        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return false;
        }

        return (boolean) clip.getProperty(12301);
    }

    /**
     * The index is checked against storyboard.getClipCount before the clip is fetched.
     */
    public static boolean updateClipAudio(QStoryboard storyboard, int index, Boolean mute) {
        if (storyboard == null || index < 0 || index >= storyboard.getClipCount())
            return false;

        QClip clip = storyboard.getClip(index);
        if (clip == null)
            return false;

        // Writes mute into property 12300. mute is unboxed, so it must be non-null.
        if (clip.setProperty(12300, mute) == 0)
            return true;

        return false;
    }

    /**
     * Checks the index range first, so out-of-range indexes give false rather than a clip lookup.
     */
    public static boolean isClipAudioDisabled(QStoryboard storyboard, int index) {
        if (storyboard == null || index < 0 || index >= storyboard.getClipCount())
            return false;

        return isClipAudioDisabled(storyboard.getClip(index));
    }

    /**
     * Reads property 12300. An absent value counts as not disabled.
     */
    public static boolean isClipAudioDisabled(QClip clip) {
        if (clip == null)
            return false;

        Object object = clip.getProperty(12300);
        if (object == null)
            return false;
        else
            return (boolean) object;
    }

    /**
     * Same index guard as isClipAudioDisabled, then delegates to the clip overload.
     */
    public static boolean isClipPanZoomEnable(QStoryboard storyboard, int index) {
        if (storyboard == null || index < 0 || index >= storyboard.getClipCount())
            return false;

        return isClipPanZoomEnable(storyboard.getClip(index));
    }

    /**
     * Property 12321 holds the inverse of the returned flag. Its default of true means a null
     * clip, an absent value or a non-Boolean value all give false. For example, 12321 false gives
     * true.
     */
    public static Boolean isClipPanZoomEnable(QClip clip) {
        boolean disableMantainOriginRatio = true;
        if (clip != null) {
            Object object = clip.getProperty(12321);
            if (object != null && object instanceof Boolean) {
                disableMantainOriginRatio = (boolean) object;
            }
        }
        return !disableMantainOriginRatio;
    }

    /**
     * Property 12325 is consulted only when property 12326 is true; otherwise the result is false.
     */
    public static Boolean isClipReversed(QClip clip) {
        if (clip != null && (boolean) clip.getProperty(12326)) {
            return (boolean) clip.getProperty(12325);
        } else {
            return false;
        }
    }

    /**
     * Guards the index, then delegates to updateClipPanZoomProp.
     */
    public static boolean updateClipPanZoom(QStoryboard storyboard, int index, Boolean value) {
        if (storyboard == null || index < 0 || index >= storyboard.getClipCount())
            return false;

        return updateClipPanZoomProp(storyboard.getClip(index), value);
    }

    /**
     * Writes the negation of value into 12321, which matches how isClipPanZoomEnable reads it.
     * value is unboxed, so it must be non-null.
     */
    public static boolean updateClipPanZoomProp(QClip clip, Boolean value) {
        if (clip == null)
            return false;

        int iRet = clip.setProperty(12321, !value);
        if (iRet != 0)
            return false;

        return true;
    }

    /**
     * True when the clip has at least one audio effect in group 1.
     */
    public static boolean isClipBGMSetted(QClip clip) {
        if (clip == null)
            return false;

        return UtilFuncs.getClipAudioEffectCount(clip, 1) > 0;
    }

    /**
     * Returns the first group-1 audio effect, or null when the clip has none.
     */
    public static QEffect getClipBGMEffect(QClip clip) {
        QEffect effect = null;
        if (isClipBGMSetted(clip)) {
            effect = UtilFuncs.getClipAudioEffect(clip, 1, 0);
        }
        return effect;
    }

    /**
     * Scans the group's effect infos in list order and takes the first whose destination range
     * contains position. It then fetches the engine effect at the same index, which relies on the
     * info list and the engine's effect order matching. Returns null for group -1, a negative
     * position, a null list or no match.
     */
    public static QEffect getTimeAtEffect(QStoryboard storyboard, int nGroupId, int position) {
        if (storyboard == null || nGroupId == -1 || position < 0) {
            return null;
        }
        ArrayList<EffectDataModel> textEffectDataList = UtilFuncs.getStoryboardEffectInfosByGourp(storyboard, nGroupId);
        if (textEffectDataList == null) {
            return null;
        }
        int effectCount = textEffectDataList.size();
        for (int index = 0; index < effectCount; index++) {
            EffectDataModel effectDataModel = textEffectDataList.get(index);
            if (effectDataModel == null)
                continue;

            Range effectRange = effectDataModel.getmDestRange();

            if (effectRange == null)
                continue;

            // The same index addresses both the info list and the engine's text effects for the
            // group.
            if (effectRange.contains(position)) {
                return UtilFuncs.getStoryBoardTextEffectByGroup(storyboard, nGroupId, index);
            }
        }
        return null;
    }

    /**
     * Finds the storyboard time of the first clip whose position maps to a non-negative time. When
     * a cover exists, it skips the cover and adds the cover transition's length. For example, with
     * a cover, a first clip at 3000, a transition length of 500 and a duration of 20000, the
     * result is 3500. Returns 0 when nothing is found.
     */
    public static int getStoryboardFirstVideoTimestamp(QStoryboard storyboard) {
        if (storyboard == null)
            return 0;

        boolean coverExist = UtilFuncs.isCoverExist(storyboard);

        int position = -1;
        int clipCount = storyboard.getClipCount();
        for (int i=0; i < clipCount; i++) {
            // With a cover, every index is shifted up by one, so the loop examines indexes 1
            // through clipCount.
            int index = i;
            if (coverExist)
                index += 1;

            QClipPosition clipPosition = storyboard.GetClipPositionByIndex(index);
            if (clipPosition != null) {
                position = storyboard.GetTimeByClipPosition(clipPosition);
            }
            // position starts at -1, so the loop ends at the first clip whose time is known.
            if (position >= 0)
                break;
        }

        if (coverExist) {
            QRange coverTransRange = storyboard.getTransitionTimeRange(0);
            if (coverTransRange != null) {
                int transDuration = coverTransRange.get(1);
                // The transition is added only when it is positive and the sum stays below the
                // storyboard duration.
                if (transDuration > 0 && position + transDuration < storyboard.getDuration())
                    position += transDuration;
            }
        }

        // Clamps a result that was never found, which is still -1, to 0.
        if (position < 0)
            position = 0;

        return position;
    }

    /**
     * For each model, maps the raw destination range through convertRangeOriginalToDst and updates
     * the group-6 video effect at the same index. List position i must therefore match the effect
     * index. Returns true whenever both arguments are non-null, whatever happens to each update.
     */
    public static boolean adjustAnimateFrameRange(QStoryboard storyboard, ArrayList<EffectDataModel> animFrameEffectsList){
        if(storyboard == null || animFrameEffectsList == null){
            return false;
        }
        int count = animFrameEffectsList.size();

        for(int i = 0; i < count; i++){
            EffectDataModel effectDataModel = animFrameEffectsList.get(i);
            if(effectDataModel == null){
                continue;
            }
            Range newRange = effectDataModel.getmRawDestRange();

            if(newRange == null){
                continue;
            }
            QRange range = new QRange(newRange.getmPosition(),newRange.getmTimeLength());
            QRange clipRange = storyboard.convertRangeOriginalToDst(range);
            if(clipRange != null){
                QEffect qEffect = UtilFuncs.getStoryBoardVideoEffect(storyboard, 6,
                        i);
                if(qEffect != null){
                    UtilFuncs.updateEffectRange(qEffect, Utils.translateQRangeToRange(clipRange));
                }
            }
        }
        return true;
    }

    /**
     * Moves each clip's group-6 video effects onto the storyboard's data clip. Each copy is placed
     * at the storyboard time of the effect's start within its clip, and then the clip's own effect
     * is removed. Returns true when at least one copy was inserted. A null streamSize is replaced
     * with UtilFuncs.getRationalStreamSize.
     */
    public static boolean moveAnimFrameFromClipToStoryboard(QStoryboard storyboard, MSize streamSize){
        LogUtils.i(TAG,"moveAnimFrameFromClipToStoryboard streamSize=" + streamSize);
        boolean bRetVal = false;
        if(storyboard == null){
            return bRetVal;
        }
        int count = storyboard.getClipCount();
        if(count <= 0){
            return bRetVal;
        }
        if(streamSize == null){
            streamSize = UtilFuncs.getRationalStreamSize(storyboard);
        }

        for(int index = 0; index < count; index++){
            QClip clip = storyboard.getClip(index);
            if (clip == null) {
                continue;
            }
            int nEffectCount = UtilFuncs.getClipVideoEffectCount(clip, 6);
            if (nEffectCount > 0) {
                // With a cover clip, the storyboard position index is one more than the clip
                // index.
                int clipIndex = index;
                if (UtilFuncs.isCoverExist(storyboard)) {
                    clipIndex++;
                }
                int clipWorkTime = clip.getRealVideoDuration();
                QClipPosition qClipPosition = storyboard.GetClipPositionByIndex(clipIndex);
                int nRemoved = 0;
                // Each removal shifts later effects down by one, so i - nRemoved points at the
                // next effect not yet handled. For example, three effects that are all removed are
                // fetched at index 0, 0 and 0. An effect with no template info is kept, and the
                // index moves past it.
                for (int i = 0; i < nEffectCount; i++) {
                    QEffect qEffect = UtilFuncs.getClipVideoEffect(clip, 6, i - nRemoved);
                    if (qEffect != null) {
                        String templatePath = UtilFuncs.getAnimFrameEffectTmplatePath(qEffect);
                        // Template info is looked up with a fixed 480x480 design size.
                        MSize designSize = new MSize(480, 480);
                        QStyle.QAnimatedFrameTemplateInfo info = UtilFuncs.getAnimateFrameEffectInfo(templatePath, designSize);
                        if (info != null) {
                            int effectDuration = 0;
                            int effectStart = 0;
                            int timePos = 0;
                            QRange oriRange = (QRange) qEffect.getProperty(4098);
                            int templateDur = info.duration;
                            if (oriRange != null) {
                                effectStart = oriRange.get(0);
                                effectDuration = oriRange.get(1);
                                // A length of 0 or less, or one at or past the template's
                                // duration, becomes the template duration. That is then capped at
                                // the clip's real duration when positive. For example, template
                                // 4000, range length 0 and clip 2500 give 2500.
                                if (effectDuration <= 0 || effectDuration >= templateDur) {
                                    effectDuration = templateDur;
                                }
                                if (clipWorkTime > 0 && clipWorkTime < effectDuration) {
                                    effectDuration = clipWorkTime;
                                }
                            } else {
                                effectDuration = templateDur;
                            }
                            // The shared clip position is reused, and its offset is set to the
                            // effect's start inside the clip before it is converted to storyboard
                            // time.
                            qClipPosition.position = effectStart;
                            timePos = storyboard.GetTimeByClipPosition(qClipPosition);
                            // Only a non-negative storyboard time gets a storyboard copy. The
                            // clip-level effect is removed below in either case.
                            if (timePos >= 0) {
                                TextEffectParams textEffectParams = new TextEffectParams();
                                textEffectParams.setmTextRangeStart(timePos);
                                textEffectParams.setmTextRangeLen(effectDuration);
                                textEffectParams.setmEffectStylePath(templatePath);
                                Rect rt = new Rect(info.defaultRegion.left, info.defaultRegion.top, info.defaultRegion.right, info.defaultRegion.bottom);
                                // The new effect goes 0.0001 above the highest current group-6
                                // layer on the data clip, so it stacks above the existing ones.
                                float maxLayer = UtilFuncs.getStoryBoardEffectCurrentMaxLayer(storyboard.getDataClip(),6,100.0f);
                                maxLayer = maxLayer + 0.0001f;
                                UtilFuncs.insertAnimateFrameEffect(storyboard.getDataClip(), storyboard.getEngine(), textEffectParams, rt, streamSize, maxLayer);
                                bRetVal = true;
                            }
                            clip.removeEffect(qEffect);
                            nRemoved++;
                            // The effect is destroyed only after clip.removeEffect has detached
                            // it.
                            qEffect.destory();
                        }
                    }
                }
            }
        }
        return bRetVal;
    }

    /**
     * Reads property 12293 as an Integer and returns 0 for a null clip.
     */
    public static int getClipSpeedValue(QClip clip) {
        if (clip != null) {
            Integer speedValue =(Integer) clip.getProperty(12293);
            return speedValue;
        }
        return 0;
    }

    /**
     * Returns the engine status from setting property 12293, or 1 for a null clip, so any non-zero
     * value means failure.
     */
    public static int setClipSpeedValue(QClip clip,float speedValue) {
        if (clip != null) {
            return clip.setProperty(12293, speedValue);
        }
        return 1;
    }

    /**
     * For the category code, finds items whose template path has an EffectMgr id of 0 or less and
     * repairs them, then returns how many were repaired. Code 3 replaces transitions, and code 4
     * replaces clip effects, with the default template. Code 5 deletes group-8 effects, code 9
     * deletes group-3 text effects, and code 6 deletes group-6 effects from the data clip. Any
     * other code returns 0.
     */
    public static int checkUsingTemplateExist(int nMagicCode, QStoryboard storyboard) {
        if (storyboard == null) {
            return 0;
        }
        int fixedCount = 0;
        int count = 0;
        switch (nMagicCode) {
            case 3:
                count = UtilFuncs.getUnRealClipCount(storyboard);
                fixedCount = 0;
                for (int i = 0; i < count; i++) {
                    // Only transitions with a positive duration are checked.
                    if (UtilFuncs.getClipTransitionDuration(i, storyboard) > 0 && EffectMgr.getEffectID(UtilFuncs.getClipTransitionPath(storyboard, i)) <= 0) {
                        if (UtilFuncs.addTransToClip(storyboard, i, TemplateMgr.getInstance().getDefaultTemplate(3), 0, 0)) {
                            fixedCount++;
                        }
                    }
                }
                break;
            case 4:
                count = UtilFuncs.getUnRealClipCount(storyboard);
                fixedCount = 0;
                for (int i = 0; i < count; i++) {
                    if (UtilFuncs.getClipEffectCount(storyboard, i) > 0 && EffectMgr.getEffectID(UtilFuncs.getClipEffectTemplatePath(storyboard, i)) <= 0) {
                        if (UtilFuncs.applyEffect(storyboard, i, TemplateMgr.getInstance().getDefaultTemplate(4), false) == 0) {
                            fixedCount++;
                        }
                    }
                }
                break;
            case 5:
                count = UtilFuncs.getStoryBoardVideoEffectCount(storyboard, 8);
                fixedCount = 0;
                if (count > 0) {
                    // Deleting walks from the last index down, so removing index i doesn't shift
                    // the entries still to be visited.
                    for (int i = count - 1; i >= 0; i--) {
                        if (EffectMgr.getEffectID(UtilFuncs.getEffectTmplatePath(UtilFuncs.getStoryBoardVideoEffect(storyboard, 8, i))) <= 0) {
                            if (UtilFuncs.delStorybaordVideoEffect(storyboard, 8, i) == 0) {
                                fixedCount++;
                            }
                        }
                    }
                }
                break;
            case 9:
                count = UtilFuncs.getStoryBoardVideoEffectCount(storyboard, 3);
                fixedCount = 0;
                if (count > 0) {
                    for (int i = count - 1; i >= 0; i--) {
                        if (EffectMgr.getEffectID(UtilFuncs.getEffectTmplatePath(UtilFuncs.getStoryBoardVideoEffect(storyboard, 3, i))) <= 0) {
                            if (UtilFuncs.delStoryboardTextEffect(storyboard, i)) {
                                fixedCount++;
                            }
                        }
                    }
                }
                break;
            // fixedCount is still 0 from its declaration, so this case needs no reset.
            case 6:
                count = UtilFuncs.getStoryBoardVideoEffectCount(storyboard, 6);
                if (count > 0) {
                    for (int i = count - 1; i >= 0; i--) {
                        if (EffectMgr.getEffectID(UtilFuncs.getAnimFrameEffectTmplatePath(UtilFuncs.getStoryBoardVideoEffect(storyboard, 6, i))) <= 0) {
                            if (UtilFuncs.delClipTextEffect(storyboard.getDataClip(), i, 6) == 0) {
                                fixedCount++;
                            }
                        }
                    }
                }
                break;
        }
        return fixedCount;
    }

    /**
     * True when the file is editable and either its pixel area is at least 640*480 = 307200, or
     * field 1 of property 12291 equals 4 and the area is above 320*240 = 76800. For example,
     * 1280x720 (921600) is true. 480x360 (172800) is true only when field 1 is 4.
     */
    public static boolean isVideoFileNeedTranscode(String srcFilePath, QEngine qEngine){
        if (!isVideoEditable(srcFilePath, qEngine)) {
            // not editable, don't handle
            return false;
        }
        QClip srcClip = UtilFuncs.createClip(srcFilePath, qEngine);
        if (srcClip == null) {
            return false;
        }
        try {
            final MSize srcVideoSize = getClipResolution(srcClip);
            // Compares areas rather than width and height, so a rotated 480x640 source also
            // passes.
            if (srcVideoSize != null
                    && srcVideoSize.width * srcVideoSize.height >= transcodeThresholdSize.width
                    * transcodeThresholdSize.height) {
                return true;
            }
            QVideoInfo videoInfo = (QVideoInfo) srcClip.getProperty(12291);
            if (videoInfo.get(1) == 4) {
                return srcVideoSize.width * srcVideoSize.height > 320 * 240;
            }
            return false;
        } finally {
            srcClip.unInit();
        }
    }

    /**
     * Editable means three checks pass in order: the media type is a video type,
     * UtilFuncs.checkFileEditAble returns 0, and a clip can be created, which is then released at
     * once.
     */
    public static boolean isVideoEditable(String srcFilePath, QEngine qEngine) {
        if (!MediaFileUtils.IsVideoFileType(MediaFileUtils.GetFileMediaType(srcFilePath))) {
            return false;
        }
        int editAbleState = UtilFuncs.checkFileEditAble(srcFilePath, qEngine);
        if (editAbleState != 0) {
            return false;
        }
        QClip clip = UtilFuncs.createClip(srcFilePath, qEngine);
        if (clip != null) {
            clip.unInit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a scene clip from the template at the stream size. Its two elements are storyboards,
     * each holding one clip from firstClip and secondClip, optionally limited by property 12318.
     * Both data clips are then trimmed to the shorter real duration. Returns null if an input is
     * missing, a file doesn't exist, or an engine call fails.
     */
    public static QSceneClip createSceneClip(QEngine qEngine, MSize streamSize, long templateId,
                                             TrimedClipItemDataModel firstClip,
                                             TrimedClipItemDataModel secondClip)
    {
        if (qEngine == null || streamSize == null || templateId <= 0 || firstClip == null || secondClip == null
                || !FileUtils.isFileExisted(firstClip.mRawFilePath) || !FileUtils.isFileExisted(secondClip.mRawFilePath)) {
            return null;
        }
        QSceneClip sceneClip = new QSceneClip();
        int videoDuration = 0;
        // Both sources are built with type 0 and the raw file path.
        QMediaSource mediaSource = new QMediaSource(0, false, firstClip.mRawFilePath);
        QMediaSource mediaSource1 = new QMediaSource(0, false, secondClip.mRawFilePath);

        QSize stSize1 = new QSize();
        stSize1.mWidth = streamSize.width;
        stSize1.mHeight = streamSize.height;
        int retval = sceneClip.init(qEngine, templateId,stSize1);
        if (retval != 0) {
            return null;
        }
        QStoryboard frontStoryboard = new QStoryboard();
        int nRet = frontStoryboard.init(qEngine, null);
        if (nRet != 0) {
            return null;
        }

        final int iFront = 0;
        QClip fClip = new QClip();
        retval = fClip.init(qEngine, mediaSource);
        if (retval != 0) {
            return null;
        }
        if (firstClip.mRangeInRawVideo != null) {
            fClip.setProperty(12318,
                    new QRange(firstClip.mRangeInRawVideo.getmPosition(),
                            firstClip.mRangeInRawVideo.getmTimeLength()));
        }

        // An exception leaves videoDuration at 0, which later makes the shared range (0, 0).
        try {
            videoDuration = fClip.getRealVideoDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        nRet = frontStoryboard.insertClip(fClip, iFront);
        if (nRet != 0) {
            return null;
        }


        retval = sceneClip.setElementSource(0, frontStoryboard);
        if (retval != 0) {
            return null;
        }

        final int iBack = 0;
        QStoryboard backStoryboard = new QStoryboard();
        nRet = backStoryboard.init(qEngine, null);
        if (nRet != 0) {
            return null;
        }

        QClip backClip = new QClip();
        retval = backClip.init(qEngine, mediaSource1);
        if (retval != 0) {
            return null;
        }

        if (secondClip.mRangeInRawVideo != null) {
            backClip.setProperty(12318,
                    new QRange(secondClip.mRangeInRawVideo.getmPosition(),
                            secondClip.mRangeInRawVideo.getmTimeLength()));
        }
        int videoDuration1 = 0;
        try {
            videoDuration1 = backClip.getRealVideoDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the smaller duration, so both elements end at the same time.
        if (videoDuration1 < videoDuration) {
            videoDuration = videoDuration1;
        }
        nRet = backStoryboard.insertClip(backClip, iBack);
        if (nRet != 0) {
            return null;
        }
        retval = sceneClip.setElementSource(1, backStoryboard);
        if (retval != 0) {
            return null;
        }

        // Both data clips get the same range (0, shortest duration), and each element is set again
        // so the scene clip takes the change. For example, 8000 and 5000 give (0, 5000) on both.
        QRange qRange = new QRange(0, videoDuration);
        frontStoryboard.getDataClip().setProperty(12292, qRange);
        retval = sceneClip.setElementSource(0, frontStoryboard);
        if (retval != 0) {
            return null;
        }

        backStoryboard.getDataClip().setProperty(12292,
                qRange);
        retval = sceneClip.setElementSource(1, backStoryboard);
        if (retval != 0) {
            return null;
        }

        // Sets property 12321 to true on the scene clip itself before returning it.
        sceneClip.setProperty(12321, true);

        return sceneClip;
    }


    /**
     * Reads property 12301 from the element's data clip. Returns false when the element can't be
     * fetched or has no data clip.
     */
    public static boolean isElementAudioMute(QSceneClip sceneClip, int index) {
        boolean bIsMute = false;
        QStoryboard storyboard = new QStoryboard();
        if (sceneClip.getElementSource(index, storyboard) == 0) {
            QClip clip = storyboard.getDataClip();
            if (clip != null) {
                bIsMute = (Boolean) clip.getProperty(12301);
            }
        }
        return bIsMute;
    }

    /**
     * Writes bMuted into property 12301 of the element's data clip. Returns true once the write is
     * attempted, whatever status setProperty gives. This method does not call setElementSource.
     */
    public static boolean muteElementAudio(QSceneClip sceneClip, int index, boolean bMuted) {
        boolean ret = false;
        QStoryboard storyboard = new QStoryboard();
        if (sceneClip.getElementSource(index, storyboard) == 0) {
            QClip clip = storyboard.getDataClip();
            if (clip != null) {
                if(bMuted){
                    clip.setProperty(12301, true);
                }
                else{
                    clip.setProperty(12301, false);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Writes a QSFParam into property 12323 of the element's data clip. Turning the mode off also
     * resets the timestamp to 0. Returns true when the data clip was found.
     */
    public static boolean setElementSingleFrameMode(QSceneClip sceneClip, int index,
                                                    int timeStamp, boolean bSingleFrame) {
        boolean ret = false;
        if (sceneClip == null) {
            return ret;
        }
        QStoryboard storyboard = new QStoryboard();
        if (sceneClip.getElementSource(index, storyboard) == 0) {
            QClip clip = storyboard.getDataClip();
            if (clip != null) {
                if (bSingleFrame) {
                    QSFParam qSFParam = new QSFParam();
                    qSFParam.isSingleFrame = true;
                    qSFParam.timeStamp = timeStamp;
                    clip.setProperty(12323, qSFParam);
                } else {
                    QSFParam qSFParam = new QSFParam();
                    qSFParam.isSingleFrame = false;
                    qSFParam.timeStamp = 0;
                    clip.setProperty(12323, qSFParam);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Unlike the scene-clip overload, this keeps the given timeStamp even when bSingleFrame is
     * false.
     */
    public static boolean setElementSingleFrameMode(QStoryboard storyboard, int timeStamp, boolean bSingleFrame) {
        boolean ret = false;
        if (storyboard == null) {
            return ret;
        }
        QStoryboard srcStoryboard = storyboard;
        QClip clip = srcStoryboard.getDataClip();
        if (clip != null) {
            QSFParam qSFParam = new QSFParam();
            qSFParam.isSingleFrame = bSingleFrame;
            qSFParam.timeStamp = timeStamp;
            clip.setProperty(12323, qSFParam);
            ret = true;
        }
        return ret;
    }

    /**
     * Element regions are in units of 0 to 10000 and are scaled to stream pixels. Returns the
     * first rectangle containing the point. The returned index counts only elements whose region
     * was non-null. Returns -1 when there is no hit or an argument is null.
     */
    private static int getElementIndexAtPoint(QSceneClip sceneClip, MSize streamSize, Point ptPos) {
        if (sceneClip == null || streamSize == null || ptPos == null) {
            return -1;
        }
        ArrayList<Rect> arrElementRectList = new ArrayList<Rect>();
        int count = sceneClip.getElementCount();
        for (int index = 0; index < count; index++) {
            Rect rectItem = new Rect();
            QRect qRect = sceneClip.getElementRegion(index);
            if (qRect != null) {
                // Multiplies before dividing so integer division doesn't lose the fraction. For
                // example, width 1280 and left 2500 give 320.
                rectItem.left = streamSize.width * qRect.left / 10000;
                rectItem.right = streamSize.width * qRect.right / 10000;
                rectItem.top = streamSize.height * qRect.top / 10000;
                rectItem.bottom = streamSize.height * qRect.bottom / 10000;
                arrElementRectList.add(rectItem);
            }
        }
        int rectCount = 0;
        for (Rect rectItem : arrElementRectList) {
            if (rectItem.contains(ptPos.x, ptPos.y)) {
                return rectCount;
            }
            rectCount++;
        }
        return -1;
    }

    /**
     * Returns null when index is not below the element count, when the fetch fails, or when the
     * element has no clips. Otherwise, for each real clip, it records the file path (only for
     * source type 0) and the property 12318 range.
     */
    public static ArrayList<TrimedClipItemDataModel> getSceneClipItemClipInfos(QSceneClip sceneClip, int index) {
        ArrayList<TrimedClipItemDataModel> clipInfoList = null;
        if (sceneClip.getElementCount() <= index) {
            return clipInfoList;
        }
        QStoryboard storyboard = new QStoryboard();
        if (sceneClip.getElementSource(index, storyboard) == 0) {
            int nClipCount = storyboard.getClipCount();
            if (nClipCount > 0) {
                clipInfoList = new ArrayList<TrimedClipItemDataModel>();
                for (int clipIndex = 0; clipIndex < nClipCount; clipIndex++) {
                    QClip clip = UtilFuncs.getRealClip(storyboard, clipIndex);
                    if (clip != null) {
                        TrimedClipItemDataModel clipInfo = new TrimedClipItemDataModel();
                        QRange range = (QRange) clip.getProperty(12318);
                        QMediaSource qMediaSource = (QMediaSource) clip.getProperty(12290);
                        if (qMediaSource != null && qMediaSource.getSourceType() == 0) {
                            Object objOrignalPath = qMediaSource.getSource();
                            if (objOrignalPath != null) {
                                clipInfo.mRawFilePath = (String) objOrignalPath;
                            }
                        }
                        if (range != null) {
                            int nSrcLen = range.get(1);
                            int nStart = range.get(0);
                            clipInfo.mRangeInRawVideo = new Range(nStart, nSrcLen);
                        }
                        clipInfoList.add(clipInfo);
                    }
                }
            }
        }
        return clipInfoList;
    }

    /**
     * Applies the template only when the arguments are valid. It returns true in every case,
     * whatever setSceneTemplate reports.
     */
    public static boolean applyPIPTemplate(QSceneClip sceneClip, long lTemplate, MSize streamSize) {
        if (sceneClip != null && lTemplate > 0 && streamSize != null) {
            QSize stSize1 = new QSize();
            stSize1.mWidth = streamSize.width;
            stSize1.mHeight = streamSize.height;
            sceneClip.setSceneTemplate(lTemplate,stSize1);
        }
        return true;
    }

    /**
     * Copies rect into property 12314 of the element's data clip. True only on status 0. This
     * method does not call setElementSource.
     */
    public static boolean setPIPVideoRegion(QSceneClip sceneClip, int index, Rect rect) {
        boolean bRet = false;
        if(sceneClip == null || index < 0 || rect == null){
            return bRet;
        }

        QStoryboard qStoryboard = new QStoryboard();

        if(sceneClip.getElementSource(index, qStoryboard) == 0){
            QClip mDataClip = qStoryboard.getDataClip();
            QRect qRect = new QRect(rect.left, rect.top, rect.right, rect.bottom);
            int retVal = mDataClip.setProperty(12314, qRect);
            if(retVal == 0){
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Returns 0 when the swap succeeds and 1 otherwise, following the engine's status convention.
     */
    public static int sceneClipSwapElement(QSceneClip sceneClip, int currElementIndex, int newElementIndex) {
        int ret = 1;
        if (sceneClip != null && currElementIndex >= 0 && newElementIndex >= 0) {
            if (sceneClip.swapElementSource(currElementIndex, newElementIndex) == 0) {
                ret = 0;
            }
        }
        return ret;
    }


    /**
     * Uses centered placement and ignores each element's alignment.
     */
    public static boolean updateSceneClipSourceRegion(QSceneClip sceneClip, MSize streamSize) {
        return updateSceneClipSourceRegion(sceneClip, streamSize, false);
    }

    /**
     * For each element, sizes the element's region in stream pixels, fits the source video into
     * it, and writes property 12314 as a crop in units of 0 to 10000. For example, a 640x720
     * preview with a 640x1138 fit gives widthScale 10000 and heightScale 7200000/1138 = 6326.
     * Centered, top is (10000-6326)/2 = 1837 and bottom is 8163. Always returns true for non-null
     * arguments.
     */
    public static boolean updateSceneClipSourceRegion(QSceneClip sceneClip, MSize streamSize,
                                                      boolean synPrev) {
        boolean ret = false;
        if (sceneClip == null || streamSize == null) {
            return ret;
        }
        ret = true;
        int videoCount = sceneClip.getElementCount();
        for (int i = 0; i < videoCount; i++) {
            QStoryboard frontStoryboard = new QStoryboard();
            if (sceneClip.getElementSource(i, frontStoryboard) != 0) {
                continue;
            }
            QClip dataCilp = frontStoryboard.getDataClip();
            // 获取视频的原始分辨率
            MSize videoSize = EngineUtils.getClipResolution(dataCilp);
            LogUtils.i(TAG, "updateSceneClipSourceRegion1 videoSize:" + videoSize);
            // 获取原始nCrop区域
            QRect oldRegion = (QRect) dataCilp.getProperty(12314);
            Rect oldRect = new Rect(oldRegion.left, oldRegion.top, oldRegion.right, oldRegion.bottom);

            LogUtils.i(TAG, "updateSceneClipSourceRegion11 oldRect:" + oldRect);

            QRect region = sceneClip.getElementRegion(i);
            // 得到davinci区域对应的码流分辨率
            MSize previewSize = null;
            if (region != null) {
                // Region width and height in units of 0 to 10000 become pixels of the stream size,
                // aligned through ComUtil.calcAlignValue with 4.
                int videoWidth = region.right - region.left;
                int videoHeight = region.bottom - region.top;
                videoWidth = videoWidth * streamSize.width / 10000;
                videoHeight = videoHeight * streamSize.height / 10000;
                videoWidth = ComUtil.calcAlignValue(videoWidth, 4);
                videoHeight = ComUtil.calcAlignValue(videoHeight, 4);
                previewSize = new MSize(videoWidth, videoHeight);
                LogUtils.i(TAG,"updateSceneClipSourceRegion111 region.left:"+ region.left + ";region.top=" + region.top);
            }
            LogUtils.i(TAG, "updateSceneClipSourceRegion2 streamSize:" + streamSize);
            LogUtils.i(TAG, "updateSceneClipSourceRegion3 previewSize:" + previewSize);
            // 根据davinci区域以及码流分辨率计算出匹配区域的大小
            MSize outSize = ComUtil.getFitOutSize(videoSize, previewSize);
            // Elements without a usable fit size keep their current property 12314.
            if (outSize == null || outSize.width <= 0 || outSize.height <= 0) {
                continue;
            }
            LogUtils.i(TAG, "updateSceneClipSourceRegion4 fitOutSize:" + outSize);
            // 输入区域的长宽占比
            int widthScale = previewSize.width * 10000 / outSize.width;
            int heightScale = previewSize.height * 10000 / outSize.height;
            QRect destRegion = new QRect();
            // With synPrev, alignment 96 centers the crop. Otherwise the first set bit of 1, 2, 4
            // or 8 pins it to the left, right, top or bottom edge, centering the other axis or
            // spanning it fully.
            if (synPrev) {
                final int align = sceneClip.getElementSourceAlignment(i);
                if (align != 96) {
                    if ((align & 1) == 1) {
                        destRegion.left = 0;
                        destRegion.right = widthScale;
                        destRegion.top = (10000 - heightScale) / 2;
                        destRegion.bottom = destRegion.top + heightScale;
                    } else if ((align & 2) == 2) {
                        destRegion.left = 10000 - widthScale;
                        destRegion.right = 10000;
                        destRegion.top = (10000 - heightScale) / 2;
                        destRegion.bottom = destRegion.top + heightScale;
                    } else if ((align & 4) == 4) {
                        destRegion.left = 0;
                        destRegion.right = 10000;
                        destRegion.top = 0;
                        destRegion.bottom = heightScale;
                    } else if ((align & 8) == 8) {
                        destRegion.left = 0;
                        destRegion.right = 10000;
                        destRegion.top = 10000 - heightScale;
                        destRegion.bottom = 10000;
                    }
                } else {
                    destRegion.left = (10000 - widthScale) / 2;
                    destRegion.right = destRegion.left + widthScale;
                    destRegion.top = (10000 - heightScale) / 2;
                    destRegion.bottom = destRegion.top + heightScale;
                }
            } else {
                destRegion.left = (10000 - widthScale) / 2;
                destRegion.right = destRegion.left + widthScale;
                destRegion.top = (10000 - heightScale) / 2;
                destRegion.bottom = destRegion.top + heightScale;

            }
            LogUtils.i(TAG,"updateSceneClipSourceRegion5 destRegion.left:"+ destRegion.left + ";destRegion.top=" + destRegion.top+";destRegion.right=" + destRegion.right+";destRegion.bottom="+ destRegion.bottom);
            // Only the data clip's property changes here; this method does not call
            // setElementSource.
            dataCilp.setProperty(12314, destRegion);
        }
        return ret;
    }

    /**
     * Replaces element index's clip with a new clip from clipInfo's file, optionally
     * center-cropped and limited by property 12318. Both this element and the other one are then
     * trimmed to the shorter real duration. The other element is 1 when index is 0 and 0
     * otherwise. Returns false when clipInfo is null, the file is missing, the fetch fails or the
     * clip can't be initialised.
     */
    public static boolean changeSceneClipElementSource(QEngine qEngine, QSceneClip sceneClip,
                                                       int index, TrimedClipItemDataModel clipInfo) {
        if (clipInfo == null) {
            return false;
        }
        String filePath = clipInfo.mRawFilePath;
        if (sceneClip == null || index < 0 || !FileUtils.isFileExisted(filePath)) {
            return false;
        }

        QStoryboard storyboard = new QStoryboard();
        if (sceneClip.getElementSource(index, storyboard) == 0) {
            QMediaSource mediaSource = new QMediaSource(0, false, filePath);
            QClip clip = new QClip();
            int retval = clip.init(qEngine, mediaSource);
            if (retval != 0) {
                return false;
            }
            storyboard.removeAllClip();

            if(clipInfo.bCrop){
                QVideoInfo videoInfo = (QVideoInfo)clip.getProperty(12291);
                int width = 0;
                int height = 0;
                if (videoInfo!=null){
                    width = videoInfo.get(3);
                    height = videoInfo.get(4);
                }
                // Only non-square sources get the crop region from
                // SvgTextManager.getCenterCropRegion. A missing property 12291 leaves both sizes
                // at 0, so no crop is applied.
                if(width != height){
                    QRect qRect = SvgTextManager.getCenterCropRegion(width,height);
                    if(qRect != null){
                        clip.setProperty(12314, qRect);
                    }
                }
            }

            if (clipInfo.mRangeInRawVideo != null) {
                clip.setProperty(12318,
                        new QRange(clipInfo.mRangeInRawVideo.getmPosition(), clipInfo.mRangeInRawVideo.getmTimeLength()));
            }

            storyboard.insertClip(clip, 0);

            // Read after property 12318 and the insert are set, so it reflects the limited source
            // range.
            int videoDuration = clip.getRealVideoDuration();

            sceneClip.setElementSource(index, storyboard);

            // The storyboard's resolution follows the new clip's property 12291 size.
            UtilFuncs.updateStoryboardResolution(storyboard, getClipResolution(storyboard.getDataClip()));

            QStoryboard srcStoryboard = new QStoryboard();
            int nElementIndex = 0;
            if (index == 0) {
                nElementIndex = 1;
            }
            if (sceneClip.getElementSource(nElementIndex, srcStoryboard) == 0) {
                int videoCount = srcStoryboard.getClipCount();
                if (videoCount > 0) {
                    QClip clip1 = srcStoryboard.getClip(0);
                    if(clip1 != null){
                        int realVideoDuration = clip1.getRealVideoDuration();
                        // Keeps the shorter duration so both elements end together.
                        if(realVideoDuration < videoDuration){
                            videoDuration = realVideoDuration;
                        }
                        QRange qRange = new QRange(0, videoDuration);
                        QClip dataCilp = srcStoryboard.getDataClip();
                        dataCilp.setProperty(12292, qRange);

                        sceneClip.setElementSource(nElementIndex, srcStoryboard);
                    }
                }

            }
            QClip dataCilp = storyboard.getDataClip();
            if (dataCilp != null) {
                QRange qRange = new QRange(0, videoDuration);
                dataCilp.setProperty(12292, qRange);
            }
            // The element is set again after its own range changes, since the earlier
            // setElementSource ran before the range was written.
            sceneClip.setElementSource(index, storyboard);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes width and height from fields 3 and 4 of property 12291. Without that property the
     * MSize is returned as constructed. Returns null only for a null clip.
     */
    public static MSize getClipResolution(QClip clip) {
        if (clip != null) {
            MSize clipSize = new MSize();
            Object object = clip.getProperty(12291);
            if (object != null) {
                QVideoInfo qVideoInfo = (QVideoInfo) object;
                clipSize.width = qVideoInfo.get(3);
                clipSize.height = qVideoInfo.get(4);
            }
            return clipSize;
        }
        return null;
    }

    public static int calStoryboardFps(QStoryboard storyboard) {
        return QUtils.calStoryboardFps(storyboard);
    }

    /**
     * Takes the highest storyboard fps among the elements that can be fetched, and falls back to
     * 10 when none is positive.
     */
    public static int calcSceneClipFps(QSceneClip sceneClip) {
        int fps = 0;
        if (sceneClip != null) {
            final int count = sceneClip.getElementCount();
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    QStoryboard storyboard = new QStoryboard();
                    if (sceneClip.getElementSource(index, storyboard) == 0) {
                        int paramFps = calStoryboardFps(storyboard);
                        if (paramFps > fps) {
                            fps = paramFps;
                        }
                    }
                }
            }
        }
        return fps <= 0 ? 10 : fps;
    }

    /**
     * Opens a session stream over the scene clip's full duration, taken from field 5 of property
     * 12291, with a display context built from streamSize. A null streamSize gives 0x0. Returns
     * null when the display context or open fails. sceneClip must be non-null and have property
     * 12291.
     */
    public static QSessionStream createSceneClipStream(MSize streamSize, QSceneClip sceneClip) {
        Object object = sceneClip.getProperty(12291);
        int playDuration = ((QVideoInfo) object).get(5);
        QRange range = new QRange(0, playDuration);
        int width = 0;
        int height = 0;
        if (streamSize != null) {
            width = streamSize.width;
            height = streamSize.height;
        }
        LogUtils.i(TAG, "width:" + width + ";height:" + height);
        QDisplayContext displayContext1 = Utils.getDisplayContext(width, height,
                2, null);
        if (displayContext1 == null) {
            return null;
        }
        int decoderUsageType = Utils.getDeCodeType();
        QSessionStreamOpenParam openParam1 = new QSessionStreamOpenParam();
        openParam1.mDecoderUsageType = decoderUsageType;
        openParam1.mFrameSize.mWidth = width;
        openParam1.mFrameSize.mHeight = height;
        openParam1.mRange = range;
        QRect rc1 = displayContext1.getScreenRect();
        // The render target size is the width and height of the display context's screen
        // rectangle.
        openParam1.mRenderTargetSize.mWidth = rc1.right - rc1.left;
        openParam1.mRenderTargetSize.mHeight = rc1.bottom - rc1.top;
        openParam1.mResampleMode = displayContext1.getResampleMode();
        openParam1.mRotation = displayContext1.getRotation();
        openParam1.mWaterMarkSource = null;
        QSessionStream sessionStream1 = new QSessionStream();
        int retval = sessionStream1.open(2, null, sceneClip, openParam1);
        if (retval != 0) {
            sessionStream1 = null;
        }
        return sessionStream1;
    }

    /**
     * Writes range into property 12292 of element index's data clip and writes the element back.
     * True only when both calls return 0. The loop acts only when i equals index.
     */
    public static boolean updateElementTrimRange(QSceneClip sceneClip, int index, Range range) {
        if (sceneClip == null || index < 0 || range == null) {
            return false;
        }
        final int videoCount = sceneClip.getElementCount();
        if (videoCount <= index) {
            return false;
        }
        for (int i = 0; i < videoCount; i++) {
            if (i == index) {
                QStoryboard storyboard = new QStoryboard();
                if (sceneClip.getElementSource(index, storyboard) == 0) {
                    QClip dataClip = storyboard.getDataClip();
                    if (dataClip != null) {
                        QRange oriRangeProp = new QRange(range.getmPosition(), range.getmTimeLength());
                        int iRet = dataClip.setProperty(12292, oriRangeProp);
                        if (iRet == 0) {
                            if (sceneClip.setElementSource(index, storyboard) == 0) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first clip that is a QSceneClip, or null when there is none.
     */
    public static QSceneClip getStoryboardSceneClip(QStoryboard storyboard) {
        if (storyboard != null) {
            int clipCount = storyboard.getClipCount();
            if (clipCount > 0) {
                for (int i = 0; i < clipCount; i++) {
                    QClip clip = storyboard.getClip(i);
                    if (clip instanceof QSceneClip) {
                        return (QSceneClip) clip;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the first clip of each element. Only file sources (type 0) with a non-null path are
     * listed, so the list can be shorter than the element count. Property 12318 becomes the range
     * when present.
     */
    public static ArrayList<TrimedClipItemDataModel> getSceneClipElementSourceInfos(QSceneClip sceneClip) {
        ArrayList<TrimedClipItemDataModel> trimedClipItemList = new ArrayList<>();
        final int count = sceneClip.getElementCount();
        for (int i = 0; i < count; i++) {
            QStoryboard storyboard = new QStoryboard();
            if (sceneClip.getElementSource(i, storyboard) == 0) {
                int videoCount = storyboard.getClipCount();
                if (videoCount > 0) {
                    QClip clip = storyboard.getClip(0);
                    if(clip != null){
                        QMediaSource qMediaSource = (QMediaSource) clip.getProperty(12290);
                        QRange range = (QRange)clip.getProperty(12318);
                        if (qMediaSource != null && qMediaSource.getSourceType() == 0) {
                            Object objOrignalPath = qMediaSource.getSource();
                            if (objOrignalPath != null) {
                                TrimedClipItemDataModel trimedClipItemDataModel = new TrimedClipItemDataModel();
                                trimedClipItemDataModel.mRawFilePath = (String)objOrignalPath;
                                if(range != null){
                                    int nStart = range.get(0);
                                    int nDuration = range.get(1);
                                    trimedClipItemDataModel.mRangeInRawVideo = new Range(nStart, nDuration);
                                }
                                trimedClipItemList.add(trimedClipItemDataModel);
                            }
                        }
                    }
                }
            }
        }
        return trimedClipItemList;
    }

    /**
     * Probes hardware codec capabilities and stores them in preferences under keys suffixed with
     * the app version name. Each version name therefore gets its own cache. Probing happens only
     * while the cached string is empty. Always returns true.
     */
    public static boolean cacheHWParams() {
        String cacheDecKey = "pref_key_hwdec_counts";
        String cacheEncKey = "pref_key_hwenc_cap";
        String appVersion = ComUtil.getAppVersionName(JallaRixApp.getInstance()
                .getApplicationContext());
        String strVersion = "_" + appVersion;
        cacheDecKey += strVersion;
        cacheEncKey += strVersion;
        String cacheDecResult = AppPreferencesSetting.getInstance().getAppSettingStr(
                cacheDecKey, "");
        String cacheEncResult = AppPreferencesSetting.getInstance().getAppSettingStr(
                cacheEncKey, "");
        if (TextUtils.isEmpty(cacheEncResult) && TextUtils.isEmpty(
                cacheEncResult)) {
            // Buffers for QUtils.getHWCodecCap to fill; gpu_name_len[0] receives how many bytes of
            // gpuType are used.
            int[] qHWCodecCaps = new int[18];
            boolean[] hwCodecEnabled = new boolean[4];
            byte[] gpuType = new byte[32];
            int[] gpu_name_len = new int[1];
            int[] hwAccCaps = new int[8];
            boolean[] bGralloc = new boolean[1];
            int ret = QUtils.getHWCodecCap(CommonConfigure.APP_DATA_PATH + hwCodecCapPath,
                    qHWCodecCaps, hwCodecEnabled,hwAccCaps, gpuType, gpu_name_len, bGralloc);
            if (ret == 0) {
                String paramwriteDecCapsString = Arrays.toString(qHWCodecCaps);
                String parampriHWCodecEnabledString = Arrays
                        .toString(hwCodecEnabled);
                LogUtils.i(TAG, "cacheHWParams cacheDecResult=" + paramwriteDecCapsString + ";cacheEncs=" + parampriHWCodecEnabledString
                        );
                // Brackets become spaces, so a result like [1, 2] is stored as " 1, 2 ".
                paramwriteDecCapsString = paramwriteDecCapsString.replace('[', ' ');
                paramwriteDecCapsString = paramwriteDecCapsString.replace(']', ' ');
                parampriHWCodecEnabledString = parampriHWCodecEnabledString.replace(
                        '[', ' ');
                parampriHWCodecEnabledString = parampriHWCodecEnabledString.replace(
                        ']', ' ');
                // Only the first gpu_name_len[0] bytes are decoded as UTF-8.
                String gpu_type = new String(gpuType, 0,
                        gpu_name_len[0], Charset.forName("UTF-8"));
                AppPreferencesSetting.getInstance().setAppSettingStr(cacheDecKey,
                        paramwriteDecCapsString);
                AppPreferencesSetting.getInstance().setAppSettingStr(cacheEncKey,
                        parampriHWCodecEnabledString);
                AppPreferencesSetting.getInstance().setAppSettingStr(
                        "pref_key_gpu_type", gpu_type);
                // The hardware encode flag is true only when entry 5 of hwAccCaps equals 6.
                if(hwAccCaps.length >= 6){
                    if(6 == hwAccCaps[5]){
                        AppPreferencesSetting.getInstance().setAppSettingBoolean(prefKeySupportHwEncode,true);
                    }
                    else{
                        AppPreferencesSetting.getInstance().setAppSettingBoolean(prefKeySupportHwEncode,false);
                    }
                }
                else{
                    AppPreferencesSetting.getInstance().setAppSettingBoolean(prefKeySupportHwEncode,false);
                }
            } else {
                // A failed probe stores empty strings, so the empty check passes again and the
                // next call probes again.
                AppPreferencesSetting.getInstance().setAppSettingStr(
                        cacheDecKey,
                        "");
                AppPreferencesSetting.getInstance().setAppSettingStr(
                        cacheEncKey, "");
            }
        }
        return true;
    }

    /**
     * Returns the start of the clip's time range, or 0 when the storyboard or range is null.
     */
    public static int getClipStartPosition(QStoryboard storyboard, int index) {
        int nPos = 0;
        if(storyboard != null){
            QRange qRange = storyboard.getClipTimeRange(index);
            if (qRange != null) {
                nPos = qRange.get(0);
            }
        }
        return nPos;
    }

    /**
     * Width and height come from fields 3 and 4 of the probed video info. Returns null when the
     * query returns non-zero.
     */
    public static MSize getVideoResolution(QEngine qEngine, String strClipFilePath){
        QVideoInfo param = new QVideoInfo();
        QSourceExtInfo extInf = new QSourceExtInfo();
        int ret =  QUtils.getVideoInfoAndSrcExtInfo(qEngine,strClipFilePath,param,extInf);
        MSize QSize = null;
        if(ret == 0){
            QSize = new MSize();
            QSize.width = param.get(3);
            QSize.height = param.get(4);
        }
        return QSize;
    }

    /**
     * Returns field 1 of the probed video info, or 2 when the query fails.
     */
    public static int getVideoFormat(QEngine qEngine, String strClipFilePath){
        QVideoInfo param = new QVideoInfo();
        QSourceExtInfo extInf = new QSourceExtInfo();
        int videoFormat = 2;
        int ret =  QUtils.getVideoInfoAndSrcExtInfo(qEngine,strClipFilePath,param,extInf);
        if(ret == 0){
            videoFormat = param.get(1);
        }
        return videoFormat;
    }

    /**
     * Returns field 5 of the video info, or 0 when the info is null. prepareStoryBoardFromFile
     * treats 0 as unusable.
     */
    public static int getVideoDuration(QEngine qEngine, String strClipFilePath){
        QVideoInfo param = QUtils.getVideoInfo(qEngine, strClipFilePath);
        int duration = 0;
        if(param != null){
            duration = param.get(5);
        }
        return duration;
    }

    /**
     * Without a theme or clips, the range is the whole duration. Otherwise it starts at the first
     * clip after any cover and ends at the end of clip getUnRealClipCount-2 when a back cover
     * exists, or at the duration otherwise. For example, clip 1 starting at 2000 and a back-cover
     * case ending at 18000 give Range(2000, 16000).
     */
    public static Range calcPlayerRangeWithoutCover(QStoryboard storyboard){
        Range playerDuration = null;
        if(storyboard == null){
            return playerDuration;
        }
        if(!UtilFuncs.isThemeApplyed(storyboard)){
            playerDuration = new Range(0,storyboard.getDuration());
            return playerDuration;
        }
        final int clipCount = storyboard.getClipCount();
        if(clipCount <= 0){
            playerDuration = new Range(0,storyboard.getDuration());
            return playerDuration;
        }
        int nStartTime = 0;
        int nEndTime = 0;
        int nClipIndex = 0;
        if(UtilFuncs.isCoverExist(storyboard)){
            nClipIndex = 1;
        }
        QRange qRange = storyboard.getClipTimeRange(nClipIndex);
        if(qRange != null){
            nStartTime = qRange.get(0);
        }
        int backCoverIndex = -2;
        if(UtilFuncs.isBackCoverExist(storyboard)){
            int count = UtilFuncs.getUnRealClipCount(storyboard);
            // Uses the clip two below the unreal clip count as the last one to include.
            backCoverIndex = count -2;
            qRange = storyboard.getClipTimeRange(backCoverIndex);
            if(qRange != null){
                nEndTime = qRange.get(0) + qRange.get(1);
            }
        }
        else{
            if(storyboard != null)
                nEndTime = storyboard.getDuration();
        }
        // An empty, reversed or overlong end collapses the range to length 1 at the start.
        if(nEndTime <= nStartTime || nEndTime > storyboard.getDuration()){
            nEndTime = nStartTime + 1;
        }
        playerDuration = new Range(nStartTime,nEndTime - nStartTime);
        return playerDuration;
    }

    /**
     * Maps the time to a clip position and that position to a clip index. Returns -1 for a null
     * storyboard.
     */
    public static int getClipIndexByTime(QStoryboard storyboard,int nModifyPos){
        if(storyboard == null){
            return -1;
        }
        QClipPosition clipPosition = storyboard.GetClipPositionByTime(nModifyPos);
        int clipIndex = storyboard.GetIndexByClipPosition(clipPosition);
        return clipIndex;
    }

    /**
     * True when any clip is at least as large as the stream in both width and height. Clips
     * without a resolution are skipped.
     */
    public static boolean isCanExportHDSize(QStoryboard storyboard,MSize streamSize){
        if(streamSize == null || streamSize.width <= 0 || streamSize.height <= 0){
            return false;
        }
        if(storyboard == null || storyboard.getClipCount() <= 0){
            return false;
        }
        final int storyboardClipCount = storyboard.getClipCount();
        for (int index = 0; index < storyboardClipCount; index++) {
            QClip clip = storyboard.getClip(index);
            MSize clipSize = getClipResolution(clip);
            if(clipSize != null && clipSize.width >= streamSize.width && clipSize.height >= streamSize.height){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns previewSize unchanged unless some clip is at least stream-sized.
     */
    public static MSize getHDStreamSize(QStoryboard storyboard,MSize previewSize,MSize streamSize){
        boolean ret = isCanExportHDSize(storyboard,streamSize);
        if(ret){
            return calcDestHDStreamSize(previewSize,streamSize,getLargestClipResolution(storyboard));
        }
        return previewSize;
    }

    /**
     * When the largest clip is smaller than the stream in either dimension, the preview is fitted
     * to that clip size; otherwise it is fitted to the stream size. The result goes through
     * ComUtil.calc16ByteAlignSize before it is returned. prjMaxSize must be non-null, which
     * getHDStreamSize ensures because isCanExportHDSize requires clips.
     */
    public static MSize calcDestHDStreamSize(MSize previewSize,MSize streamSize,MSize prjMaxSize){
        MSize fitOutSize;
        if(prjMaxSize.width < streamSize.width || prjMaxSize.height < streamSize.height){
            fitOutSize = ComUtil.getFitOutSize(previewSize, prjMaxSize);
        }
        else{
            fitOutSize = ComUtil.getFitOutSize(previewSize, streamSize);
        }
        ComUtil.calc16ByteAlignSize(fitOutSize);
        return fitOutSize;
    }

    /**
     * Compares fields 3 and 4 of property 12291 for every clip against the first clip. Clips
     * without info are skipped. One clip gives true, and none gives false.
     */
    public static boolean isPrjClipsSameSize(QStoryboard storyboard){
        if(storyboard == null)
            return false;

        int count = storyboard.getClipCount();
        if(count > 1){
            QClip firstClip = storyboard.getClip(0);
            int width = 0;
            int height = 0;
            if(firstClip != null){
                QVideoInfo videoInfo = (QVideoInfo) firstClip.getProperty(12291);
                if(videoInfo != null){
                    width = videoInfo.get(3);
                    height = videoInfo.get(4);
                }
            }
            for(int i = 1; i < count; i++){
                QClip clip = storyboard.getClip(i);
                if(clip != null) {
                    QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
                    if (videoInfo != null){
                        if(videoInfo.get(3) != width || videoInfo.get(4) != height)
                            return false;
                    }
                }
            }
            return true;
        }
        else if(count == 1){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Picks the clip with the largest pixel area. Ties keep the earlier clip, so 1920x1080 beats a
     * later 1080x1920. Returns null when there are no clips.
     */
    private static MSize getLargestClipResolution(QStoryboard storyboard) {
        if (storyboard != null) {
            final int storyboardClipCount = storyboard.getClipCount();
            if (storyboardClipCount > 0) {
                MSize beginSize = new MSize();
                QClip clip = storyboard.getClip(0);
                if(clip != null) {
                    MSize clipSize = getClipResolution(clip);
                    if(clipSize != null){
                        beginSize.width = clipSize.width;
                        beginSize.height = clipSize.height;
                    }
                }
                int maxWidth = beginSize.width;
                int maxHeight = beginSize.height;
                for (int index = 1; index < storyboardClipCount; index++) {
                    QClip tmpClip = storyboard.getClip(index);
                    if(tmpClip != null) {
                        MSize tmpClipSize = getClipResolution(tmpClip);
                        if(tmpClipSize != null){
                            if (tmpClipSize.width * tmpClipSize.height
                                    > maxWidth * maxHeight) {
                                maxWidth = tmpClipSize.width;
                                maxHeight = tmpClipSize.height;
                            }
                        }
                    }
                }
                beginSize.width = maxWidth;
                beginSize.height = maxHeight;
                return beginSize;
            }
        }
        return null;
    }

    /**
     * Copies rect into property 12314 of the data clip. rect must be non-null. Returns true only
     * on status 0.
     */
    public static boolean updateStoryBoardCropRegion(QStoryboard storyboard,Rect rect){
        if(storyboard == null){
            return false;
        }
        QClip dataCilp = storyboard.getDataClip();
        if(dataCilp == null){
            return false;
        }

        QRect destRegion = new QRect();

        destRegion.left = rect.left;
        destRegion.right = rect.right;
        destRegion.top = rect.top;
        destRegion.bottom = rect.bottom;

        int ret = dataCilp.setProperty(12314,destRegion);
        if(ret == 0){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Returns the flag cached by cacheHWParams, or false until it has been written.
     */
    public static boolean isSupportHWCodec(){
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(prefKeySupportHwEncode,false);
    }

}
