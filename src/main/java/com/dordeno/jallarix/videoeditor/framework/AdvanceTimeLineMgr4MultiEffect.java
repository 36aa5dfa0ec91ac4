/*
 * Keeps the editable effect ranges of a timeline that is split into items of fixed duration, and
 * works out how far the focused range's left or right edge may be dragged. A caller picks a range
 * with setmEditBGMRangeIndex, which clears the focus, then sets the focus state, then calls
 * initDubDragLimit or initTextDragLimit to fill dragMinLimit and dragMaxLimit. Progress times sent
 * through updateProgress are handled later on the handler's thread. That thread clamps them with
 * validateTime and writes them into the matching entry of rangeList, or stretches editRange while
 * dubbing. The fields it reads are volatile. After destroy the handler is gone and progress
 * updates are ignored.
 */
package com.dordeno.jallarix.videoeditor.framework;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.common.utils.RangeUtils;
import com.dordeno.jallarix.videoeditor.cache.ClipModel;
import com.dordeno.jallarix.videoeditor.cache.ModelCacheList;
import com.dordeno.jallarix.videoeditor.ui.VeGallery2;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jallarix.engine.clip.QClip;

public class AdvanceTimeLineMgr4MultiEffect
{

    /**
     * Within this class, only getEffectMaxLen is called, by initDubDragLimit, to cap how far a
     * right edge may be dragged.
     */
    public interface OnAdvanceTimeLineListener
    {

        public void onProgressChanged(int value);

        public void onStartDrag(boolean bLeftAdjustBar);

        public void onStartSeek(int value);

        public boolean onUpdateRange(int index, Range range);

        public void onStartMove();

        public void onEndSeek();

        public void onEditRangeSelected(int editRangeIndex);

        public void onAttainLimit(boolean bLeftAdjustBar);

        public int getEffectMaxLen(int editBGMRangeIndex);
    }

    /**
     * Index into rangeList of the range being edited, with -1 meaning none. It picks the range
     * whose neighbours bound the drag and the range that fine-tuning progress changes.
     */
    private volatile int editBGMRangeIndex = -1;

    public static final int TIMELINE_STATE_BGM = 0;

    public static final int TIMELINE_STATE_DUB = 1;

    public static final int TIMELINE_STATE_TEXT = 2;

    private static final String LOG_TAG = "TimeLineManager";

    private static final int MSG_FIRST = 101;

    private static final int MSG_LOAD = 201;

    private static final int MSG_UPDATE_PROGRESS = 301;

    private static final int MSG_FOURTH = 401;

    /**
     * Pixel width of one timeline item, converted from 44 dp. Together with TIMELINE_ITEM_DURATION
     * it sets the time-to-pixel scale used by timeToPixel.
     */
    private static int TIMELINE_ITEM_WIDTH = Utils.getFitPxFromDp(44.0f);

    public static final int TIMELINE_ITEM_DURATION = 3000;

    private OnAdvanceTimeLineListener timeLineSeekListener;

    private int mDuration = 0;

    private int remainderDuration = 0;

    private MSize mStreamSize = null;

    protected Bitmap.Config mThumbConfig = Bitmap.Config.ARGB_8888;

    /**
     * Any value of 0 or more counts as dragging in isInDragMode, and 0 alone means the left adjust
     * bar. The value -1 means no drag.
     */
    private volatile int mDragState = -1;

    public static final int TIMELINE_FOCUS_STATE_NONE = 0;

    public static final int TIMELINE_FOCUS_STATE_LEFT = 1;

    public static final int TIMELINE_FOCUS_STATE_RIGHT = 2;

    /**
     * Which edge of the edited range is selected. It chooses the branch in both drag-limit methods
     * and in the progress handler.
     */
    private volatile int focusState = TIMELINE_FOCUS_STATE_NONE;

    /**
     * Upper bound applied by validateTime. It is recomputed by initDubDragLimit or
     * initTextDragLimit and set to 0 when no edge is focused.
     */
    private volatile int dragMaxLimit = 0;

    private volatile int dragMinLimit = 0;

    private volatile int minValue = 0;

    private volatile int maxValue = 0;

    private volatile int tmpPointX = 0;

    private volatile int tmpPointY = 0;

    private ArrayList<Range> rangeList;

    private boolean inIdleState = false;

    private WeakReference<ModelCacheList<ClipModel>> clipModelCacheListRef;

    private volatile int mState = TIMELINE_STATE_BGM;

    private int mItemCount = 0;

    private volatile boolean dubbingRecoding = false;

    private volatile boolean isMultiTrackEnable = true;

    /**
     * Changed in place by setmEditRange, resetEditRange and updateEditRange, and never reassigned
     * here, so a reference from getmEditRange stays current.
     */
    private volatile Range editRange = new Range();

    /**
     * Built with this instance, which the handler holds only weakly.
     */
    private Handler mHandler = new TimelineHandler(this);

    private int mDeltaX = 0;

    public AdvanceTimeLineMgr4MultiEffect(VeGallery2 gallery, QClip streamSrc, int duration, ArrayList<Range> rangeList,
            MSize streamSize) {
        this.rangeList = rangeList;

        mDuration = duration;
        mStreamSize = streamSize;

        // Time left over after the full items. For example, a duration of 7000 leaves 1000.
        remainderDuration = mDuration % TIMELINE_ITEM_DURATION;
        // Must follow the remainder assignment, because calcItemCount reads remainderDuration.
        mItemCount = calcItemCount();
    }

    public void load() {
        load(false);
    }

    /**
     * Runs the preparation steps, then posts MSG_LOAD to the handler with a delay of 100.
     */
    public void load(boolean bFineTuning) {
        prepareLoad();
        init();
        mHandler.sendEmptyMessageDelayed(MSG_LOAD, 100);
    }

    /**
     * Full items plus one partial item when time is left over. For example, 7000 gives 2 + 1 = 3
     * items, while 6000 gives exactly 2.
     */
    public int calcItemCount() {
        int remainder = remainderDuration > 0 ? 1 : 0;
        int count = mDuration / TIMELINE_ITEM_DURATION + remainder;
        return count;
    }

    private void init() {
    }

    private void checkRemainder() {
        if (remainderDuration > 0) {

        }
    }

    public void updateProgress(int time) {
        LogUtils.i(LOG_TAG, "updateProgress time=" + time);
        updateProgress(time, false);
    }

    /**
     * Packs the time into arg1 and the fine-tuning flag into arg2 as 1 or 0, so the range change
     * happens later on the handler's thread. After destroy, mHandler is null and the call does
     * nothing.
     */
    public void updateProgress(int time, boolean bFineTuning) {
        LogUtils.i(LOG_TAG, "updateProgress time=" + time + ";bFineTunning=" + bFineTuning);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
            msg.arg1 = time;
            msg.arg2 = bFineTuning ? 1 : 0;
            mHandler.sendMessage(msg);
        }
    }

    private int getCurPosition() {
        int curPos;

        curPos = 0;

        int curTime = getCurTime();
        LogUtils.i(LOG_TAG, "curTime=" + curTime);
        return curPos;
    }

    /**
     * Whole items add a full width each, and the leftover time adds a share of one width. It
     * multiplies before dividing so integer division keeps precision. For example, 4500 gives 1
     * item plus 1500*W/3000, which is 1.5W. A negative time maps to pixel 0.
     */
    private int timeToPixel(int time) {
        int pixel = 0;

        if (time >= 0) {
            int itemCount = time / TIMELINE_ITEM_DURATION;
            int remainder = time % TIMELINE_ITEM_DURATION;
            pixel = itemCount * TIMELINE_ITEM_WIDTH + remainder * TIMELINE_ITEM_WIDTH / TIMELINE_ITEM_DURATION;
        }

        return pixel;
    }

    public int getCurTime() {
        int curTime;

        curTime = 0;

        if (curTime > mDuration) {
            curTime = mDuration;
        }
        LogUtils.i(LOG_TAG, "curTime=" + curTime);
        return curTime;
    }

    private int getTimeFromPosition(int position, boolean bFineTuning) {
        int curTime = 0;
        LogUtils.i(LOG_TAG, "curTime=" + curTime);
        return curTime;
    }

    /**
     * Clamps the time to the drag limits first. A left adjust keeps the value from getLimitValue
     * fixed as the end and moves the start. For example, position 1000 and length 2000 adjusted to
     * 1500 become position 1500 and length 1500. A right adjust keeps the position and sets the
     * length to time minus position.
     */
    private void updateRange(Range rg, int time, boolean bLeftAdjust) {
        LogUtils.i(LOG_TAG, "updateRange range:" + rg + ";time=" + time + ";bLeftAdjust=" + bLeftAdjust);
        LogUtils.i(LOG_TAG, "updateRange mDragMinLimitValue:" + dragMinLimit + ";mDragMaxLimitValue=" + dragMaxLimit);
        int validTime = validateTime(time);
        if (bLeftAdjust) {
            int oldEnd = rg.getLimitValue();
            rg.setmPosition(validTime);
            rg.setmTimeLength(oldEnd - validTime);
        } else {
            rg.setmTimeLength(validTime - rg.getmPosition());
        }
    }

    /**
     * The minimum is checked first, so if the limits cross (min above max), the minimum wins.
     */
    public int validateTime(int time) {
        if (time < dragMinLimit) {
            return dragMinLimit;
        } else if (time > dragMaxLimit) {
            return dragMaxLimit;
        }

        return time;
    }

    /**
     * Right edge: the maximum is the next range's start, or the duration if there is none. A
     * positive listener limit lowers it further, and the minimum keeps the range at least 500
     * long. For example, position 2000, next start 9000 and a maximum length of 4000 give the
     * limits 2500 and 6000. Left edge: the whole range shifts, so the maximum is reduced by the
     * range length, and the minimum is the previous range's end or 0.
     */
    public void initDubDragLimit(Range rg) {
        if (focusState == TIMELINE_FOCUS_STATE_RIGHT) {
            Range nextRg = RangeUtils.getAdjacentRange(rangeList, editBGMRangeIndex, false);
            if (nextRg != null) {
                dragMaxLimit = nextRg.getmPosition();
            } else {
                dragMaxLimit = mDuration;
            }

            if (timeLineSeekListener != null) {
                int maxLen = timeLineSeekListener.getEffectMaxLen(editBGMRangeIndex);
                if (maxLen > 0) {
                    int rgMaxLen = rg.getmPosition() + maxLen;
                    if (rgMaxLen < dragMaxLimit) {
                        dragMaxLimit = rgMaxLen;
                    }
                }
            }

            dragMinLimit = rg.getmPosition() + 500;
        } else if (focusState == TIMELINE_FOCUS_STATE_LEFT) {
            Range nextRg = RangeUtils.getAdjacentRange(rangeList, editBGMRangeIndex, false);
            if (nextRg != null) {
                dragMaxLimit = nextRg.getmPosition();
            } else {
                dragMaxLimit = mDuration;
            }
            dragMaxLimit = dragMaxLimit - rg.getmTimeLength();
            Range preRg = RangeUtils.getAdjacentRange(rangeList, editBGMRangeIndex, true);
            if (preRg != null) {
                dragMinLimit = preRg.getLimitValue();
            } else {
                dragMinLimit = 0;
            }
        } else {
            dragMaxLimit = 0;
            dragMinLimit = 0;
        }
    }

    /**
     * With multiple tracks, neighbours are ignored and only the 500 minimum length and the
     * timeline bounds apply. With a single track, the edge also stops at the adjacent range. Here
     * the left edge moves the start while the end stays fixed, so its maximum is the end minus
     * 500.
     */
    public void initTextDragLimit(Range rg) {
        if (isMultiTrackEnable) {
            if (focusState == TIMELINE_FOCUS_STATE_RIGHT) {
                dragMaxLimit = mDuration;
                dragMinLimit = rg.getmPosition() + 500;
            } else if (focusState == TIMELINE_FOCUS_STATE_LEFT) {
                dragMinLimit = 0;
                dragMaxLimit = rg.getLimitValue() - 500;
            } else {
                dragMaxLimit = 0;
                dragMinLimit = 0;
            }
        } else {
            if (focusState == TIMELINE_FOCUS_STATE_RIGHT) {
                Range nextRg = RangeUtils.getAdjacentRange(rangeList, editBGMRangeIndex, false);
                if (nextRg != null) {
                    dragMaxLimit = nextRg.getmPosition();
                } else {
                    dragMaxLimit = mDuration;
                }
                dragMinLimit = rg.getmPosition() + 500;
            } else if (focusState == TIMELINE_FOCUS_STATE_LEFT) {
                Range prevRg = RangeUtils.getAdjacentRange(rangeList, editBGMRangeIndex, true);
                if (prevRg != null) {
                    dragMinLimit = prevRg.getLimitValue();
                } else {
                    dragMinLimit = 0;
                }
                dragMaxLimit = rg.getLimitValue() - 500;
            } else {
                dragMaxLimit = 0;
                dragMinLimit = 0;
            }
        }
    }

    private void prepareLoad() {

    }

    public OnAdvanceTimeLineListener getmOnTimeLineSeekListener() {
        return timeLineSeekListener;
    }

    public void setmOnTimeLineSeekListener(OnAdvanceTimeLineListener timeLineSeekListener) {
        this.timeLineSeekListener = timeLineSeekListener;
    }

    /**
     * An index equal to or beyond the size is ignored.
     */
    public void removeRange(int index) {
        if (rangeList != null && rangeList.size() > index) {
            rangeList.remove(index);
        }
    }

    /**
     * Creates the list on first use and appends at the end without sorting. A null range is
     * ignored.
     */
    public void addRange(Range range) {
        if (range != null) {
            if (rangeList == null) {
                rangeList = new ArrayList<>();
            }
            rangeList.add(range);
        }
    }

    /**
     * Returns the first matching index, or -1 when the list is missing or empty or nothing
     * matches. With multiple tracks, text mode tests with contains2 and other modes with contains.
     * A position equal to both a range's limit value and the duration also matches, so the very
     * end of the timeline maps to a range.
     */
    public int getCurFocusBGMEffectIndex(int position) {
        if (rangeList == null) {
            return -1;
        }
        int rangeSize = rangeList.size();
        if (rangeSize == 0) {
            return -1;
        }

        for (int i = 0; i < rangeSize; i++) {
            Range rg = rangeList.get(i);
            if (rg != null) {
                if (isMultiTrackEnable) {
                    if ((mState == TIMELINE_STATE_TEXT && rg.contains2(position))
                            || (mState != TIMELINE_STATE_TEXT && rg.contains(position))
                            || (position == rg.getLimitValue() && position == mDuration)) {
                        return i;
                    }
                } else {
                    if (rg.contains(position) || (position == rg.getLimitValue() && position == mDuration)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Same search, but it always uses contains, whatever the state or track mode.
     */
    public int getCurFocusBGMEffectIndex2(int position) {
        if (rangeList == null) {
            return -1;
        }
        int rangeSize = rangeList.size();
        if (rangeSize == 0) {
            return -1;
        }

        for (int i = 0; i < rangeSize; i++) {
            Range rg = rangeList.get(i);
            if (rg != null) {
                if (rg.contains(position) || (position == rg.getLimitValue() && position == mDuration)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns a new Range constructed from the edited entry, or null when the index is outside the
     * list.
     */
    public Range getCurFocusEffectRange() {
        if (rangeList == null) {
            return null;
        }

        int rangeSize = rangeList.size();
        if (editBGMRangeIndex < 0 || editBGMRangeIndex >= rangeSize) {
            return null;
        }

        return new Range(rangeList.get(editBGMRangeIndex));
    }

    public int getmEditBGMRangeIndex() {
        return editBGMRangeIndex;
    }

    /**
     * Clearing the focus here means the focus state and drag limits must be set again after the
     * edited range changes.
     */
    public void setmEditBGMRangeIndex(int editBGMRangeIndex) {
        LogUtils.i(LOG_TAG, "setmEditBGMRangeIndex editBGMRangeIndex=" + editBGMRangeIndex);
        this.editBGMRangeIndex = editBGMRangeIndex;
        focusState = TIMELINE_FOCUS_STATE_NONE;
    }

    public Range getmEditRange() {
        return editRange;
    }

    /**
     * Copies position and length into the existing editRange instead of keeping the argument.
     */
    public void setmEditRange(Range effectRange) {
        editRange.setmPosition(effectRange.getmPosition());
        editRange.setmTimeLength(effectRange.getmTimeLength());
    }

    public void resetEditRange() {
        editRange.setmPosition(0);
        editRange.setmTimeLength(0);
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public boolean isDubbingRecoding() {
        return dubbingRecoding;
    }

    public void setDubbingRecoding(boolean dubbingRecoding) {
        this.dubbingRecoding = dubbingRecoding;
    }

    public void enableGalleryTouch(boolean bEnable) {

    }

    public synchronized void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (rangeList != null) {
            rangeList.clear();
            rangeList = null;
        }

        releaseResources();
    }

    private synchronized void releaseResources() {

    }

    /**
     * Holds the manager weakly so pending messages don't keep it alive. Once the manager is
     * collected, messages are dropped.
     */
    private static class TimelineHandler extends Handler {
        WeakReference<AdvanceTimeLineMgr4MultiEffect> effectRef;

        public TimelineHandler(AdvanceTimeLineMgr4MultiEffect effect) {
            effectRef = new WeakReference<AdvanceTimeLineMgr4MultiEffect>(effect);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            AdvanceTimeLineMgr4MultiEffect effect = effectRef.get();
            if (effect == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    final int time = msg.arg1;
                    final boolean bFineTunning = msg.arg2 > 0;

                    // These pixel values feed only the log line below.
                    int destPos = effect.timeToPixel(time);
                    int curPos = effect.getCurPosition();
                    int scrollLen = (curPos - destPos);
                    LogUtils.i(LOG_TAG, "time=" + time + ";destPos=" + destPos + ";curPos=" + curPos + ";scrollLen="
                            + scrollLen);

                    // With no edge focused, progress only stretches editRange while dubbing. With
                    // an edge focused, ranges change only when the fine-tuning flag is set.
                    if (effect.focusState == TIMELINE_FOCUS_STATE_NONE) {
                        // update editRange
                        effect.updateEditRange(time);

                    } else if (bFineTunning) {
                        // The list and the index are checked again because they may change between
                        // posting and handling.
                        if (effect.rangeList == null) {
                            break;
                        }
                        int rangeSize = effect.rangeList.size();
                        if (effect.editBGMRangeIndex < 0 || effect.editBGMRangeIndex >= rangeSize) {
                            break;
                        }

                        Range curRange = effect.rangeList.get(effect.editBGMRangeIndex);
                        if (curRange != null) {
                            // For text, a left drag keeps the end fixed through updateRange. For
                            // other states, only the position moves, which shifts the whole range
                            // and matches initDubDragLimit's maximum minus length.
                            if (effect.focusState == TIMELINE_FOCUS_STATE_LEFT) {
                                if (effect.mState == TIMELINE_STATE_TEXT) {
                                    effect.updateRange(curRange, time, true);
                                } else {
                                    curRange.setmPosition(effect.validateTime(time));
                                }
                            } else {
                                effect.updateRange(curRange, time, false);
                            }
                        }
                    }
                    break;
            }
        }

    }

    public boolean isInDragMode() {
        return mDragState >= 0 ? true : false;
    }

    public boolean isInIdleState() {
        return inIdleState;
    }

    public void setInIdleState(boolean inIdleState) {
        this.inIdleState = inIdleState;
    }

    /**
     * Only while dubbing, the length grows to the given time, with a floor of 0. For example,
     * position 2000 and time 5000 give length 3000, while time 1500 gives 0.
     */
    public void updateEditRange(int time) {
        if (dubbingRecoding && editRange != null) {
            int timeLen = time - editRange.getmPosition();
            timeLen = timeLen < 0 ? 0 : timeLen;
            editRange.setmTimeLength(timeLen);
        }
    }

    public int getmMinValue() {
        return minValue;
    }

    public void setmMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getmMaxValue() {
        return maxValue;
    }

    public void setmMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isDragLeftAdjustBar() {
        return mDragState == 0;
    }

    /**
     * Builds a new Point from the stored coordinates on each call.
     */
    public Point getTmpPoint() {
        return new Point(tmpPointX, tmpPointY);
    }

    public WeakReference<ModelCacheList<ClipModel>> getmClipModelCacheListRef() {
        return clipModelCacheListRef;
    }

    public void setmClipModelCacheListRef(WeakReference<ModelCacheList<ClipModel>> clipModelCacheListRef) {
        this.clipModelCacheListRef = clipModelCacheListRef;
    }

    public int getmItemCount() {
        return mItemCount;
    }

    public void setmItemCount(int mItemCount) {
        this.mItemCount = mItemCount;
    }

    public ArrayList<Range> getmRangeList() {
        return rangeList;
    }

    public void setmRangeList(ArrayList<Range> rangeList) {
        this.rangeList = rangeList;
    }

    /**
     * Counts every range whose contains test accepts the position, so overlapping ranges on
     * several tracks are all counted. A missing or empty list gives 0.
     */
    public int getEffectCount(int position) {
        int focusCount = 0;
        if (rangeList != null && rangeList.size() > 0) {
            for (Range range : rangeList) {
                if (range.contains(position)) {
                    focusCount++;
                }
            }
        }
        return focusCount;
    }

    public int getmFocusState() {
        return focusState;
    }

    public void setmFocusState(int focusState) {
        this.focusState = focusState;
    }

    public boolean isFocuseAtNone() {
        return focusState == TIMELINE_FOCUS_STATE_NONE;
    }

    public boolean isMultiTrackEnable() {
        return isMultiTrackEnable;
    }

    public void setMultiTrackEnable(boolean isMultiTrackEnable) {
        this.isMultiTrackEnable = isMultiTrackEnable;
    }
}
