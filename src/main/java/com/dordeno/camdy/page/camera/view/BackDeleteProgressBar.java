/*
 * Draws a segmented recording progress bar in which each recorded clip is a fragment. A fragment's
 * pixel range grows as setProgress maps progress units onto the screen width. startNextFragment
 * closes the current clip and opens an empty one after a gap, so the list ends with one open
 * fragment after the finished ones. focusLastFragment marks the last finished clip red, and
 * deleteLastFragment rolls progress and cursor back to where that clip began. A minProgress marker
 * and an optional blinking cursor are drawn on top.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.LogUtils;

import java.util.ArrayList;

public class BackDeleteProgressBar extends View {
    private static final String TAG = "BackDeleteProgressBar";
    private Context mContext = null;

    /**
     * Latest progress in progress units, not pixels. It is restored from a fragment's
     * savedProgress when a clip is deleted.
     */
    private int mProgress = 0;
    private ArrayList<ProgressFragment> fragments = null;
    /**
     * Index of the open fragment that setProgress extends; it is kept equal to the last index of
     * fragments.
     */
    private int fragmentIndex = 0;
    /**
     * Pixel x where the next fragment begins, before the gap is added.
     */
    private int cursor = 0;
    // 每单位进度等于多少像素长度
    private float progressScale = 1;
    private boolean blink = false;
    private int mHeight = 0;
    private int displayWidth = 720;
    private int fragmentGap = 2;
    private int blinkWidth = 3;
    private int maxProgress = 1000;
    private int minProgress = 0;
    /**
     * Flips on every onDraw while blinking, so the cursor alternates between its two colours on
     * each redraw.
     */
    private boolean blinkVisible = true;

    private Paint mPaint = new Paint();

    Runnable blinkRunnable = new BlinkRunnable(this);

    public BackDeleteProgressBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BackDeleteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BackDeleteProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Starts with one empty open fragment and sets the scale from the screen width. On a 720 px
     * wide screen with maxProgress 1000, progressScale is 0.72 px per unit. The gap and blink
     * widths are given in dp so they follow screen density.
     */
    private void init() {
        fragments = new ArrayList<ProgressFragment>();
        ProgressFragment fragment = new ProgressFragment(0, 0, 0);
        fragments.add(fragment);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth();
        progressScale = (float) (displayWidth) / (float) maxProgress;
        fragmentGap = ComUtil.dpToPixel(mContext, 1);
        blinkWidth = ComUtil.dpToPixel(mContext, 4);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw background
        mPaint.setColor(0xFF2C3239);
        canvas.drawRect(0, 0, displayWidth, mHeight, mPaint);

        // Each fragment paints its gap in the background colour, then paints its clip red when
        // focused for deletion or yellow otherwise.
        for (ProgressFragment fragment : fragments) {
            if (fragment.end > fragment.start) {
                mPaint.setColor(0xFF2C3239);
                canvas.drawRect(fragment.gapStart, 0, fragment.gapEnd, mHeight, mPaint);
            }

            if (fragment.focused) {
                mPaint.setColor(0xFFFF0000);
                canvas.drawRect(fragment.start, 0, fragment.end, mHeight, mPaint);
            } else {
                mPaint.setColor(0xFFFFF45C);

                canvas.drawRect(fragment.start, 0, fragment.end, mHeight, mPaint);
            }
        }

        if (blink) {
            int x = (int) (mProgress * progressScale);

            if (blinkVisible) {
                mPaint.setColor(0x0);
                canvas.drawRect(x, 0, x + blinkWidth, mHeight, mPaint);
            } else {
                mPaint.setColor(0xFFFFFFFF);
                canvas.drawRect(x, 0, x + blinkWidth, mHeight, mPaint);
            }

            blinkVisible = !blinkVisible;
        }

        // A 1 px white marker shows minProgress only while it lies beyond the end of the last
        // fragment.
        if (fragments != null && fragments.size() > 0) {
            int sz = fragments.size();
            ProgressFragment fragment = fragments.get(sz - 1);
            int x = (int) (minProgress * progressScale);
            if (x > fragment.end) {
                mPaint.setColor(0xFFFFFFFF);
                canvas.drawRect(x, 0, x + 1, mHeight, mPaint);
            }
        } else {
            int x = (int) (minProgress * progressScale);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawRect(x, 0, x + 1, mHeight, mPaint);
        }
    }

    public void setMinProgress(int min) {
        minProgress = min;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;

        // Only the open fragment grows: with a scale of 0.72, progress 500 sets its end to 360 px.
        // Progress is not clamped, so values over maxProgress reach past displayWidth.
        fragments.get(fragmentIndex).end = (int) (mProgress * progressScale);
        cursor = fragments.get(fragmentIndex).end;
        invalidate();
        LogUtils.i(TAG, " === setProgress " + progress);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Closes the open fragment at the cursor. With cursor 360 and a 2 px gap, the new fragment
     * starts and ends at 362, records the gap as 360..362, and saves the current progress for
     * undo.
     */
    public void startNextFragment() {
        LogUtils.i(TAG, " === startNextFragment ");

        cursor += fragmentGap;
        ProgressFragment fragment = new ProgressFragment(cursor, cursor, mProgress);
        fragment.gapStart = cursor - fragmentGap;
        fragment.gapEnd = cursor;
        fragments.add(fragment);
        fragmentIndex++;
    }

    public void reset() {
        mProgress = 0;
        cursor = 0;
        fragments.clear();
        fragmentIndex = 0;
        ProgressFragment fragment = new ProgressFragment(0, 0, 0);
        fragments.add(fragment);
        invalidate();
    }

    /**
     * Works on the last finished clip. That clip is shrunk to zero width, the trailing open
     * fragment is dropped, and the shrunk clip becomes the open one, so the next setProgress
     * regrows it from its start. Progress and cursor go back to where that clip began.
     */
    public void deleteLastFragment() {
        ProgressFragment fragment = getLastItem();

        if (fragment != null) {
            fragment.end = fragment.start;// 不进行实际删除，移动到起始位置，以正确设定收尾阴影位置
            fragment.focused = false;
            mProgress = fragment.savedProgress;
            cursor = fragment.gapStart;

            if (fragmentIndex >= 1) {
                fragments.remove(fragmentIndex);
                fragmentIndex--;
            }

            invalidate();
        }
    }

    /**
     * Marks the last finished clip red. If that clip is empty and starts at 0, the trailing open
     * fragment is removed first and focus goes to the fragment now at fragmentIndex.
     */
    public void focusLastFragment() {
        ProgressFragment fragment = getLastItem();

        if (fragment != null) {
            // fragment尚未真正移除，要重新指定为上一个
            if (fragment.start == 0 && fragment.start == fragment.end) {
                fragments.remove(fragmentIndex--);
                fragment = fragments.get(fragmentIndex);
            }

            fragment.focused = true;
            invalidate();
        }
    }

    public void cancelFocusLastFragment() {
        ProgressFragment fragment = getLastItem();

        if (fragment != null) {
            fragment.focused = false;
            cursor = fragment.end;
            invalidate();
        }
    }

    /**
     * Returns the entry just before the open fragment, which is the most recently finished clip.
     * Returns null when only the open fragment exists.
     */
    private ProgressFragment getLastItem() {
        int sz = fragments.size();
        sz -= 2;

        if (sz < 0) {
            return null;
        }

        ProgressFragment fragment = fragments.get(sz);
        return fragment;
    }

    private void setBlink(boolean blink) {
        this.blink = blink;
    }

    final boolean getBlink() {
        return blink;
    }

    /**
     * Rebuilds the fragments from clip durations using running totals. Durations 200 and 300 give
     * clips ending at progress 200 and 500, followed by an open fragment that saves 500.
     */
    public void initProgress(ArrayList<Integer> durations) {
        reset();
        fragments.clear();
        fragments = new ArrayList<ProgressFragment>();
        ProgressFragment fragment = new ProgressFragment(0, 0, 0);
        fragments.add(fragment);

        int sz = durations.size();
        int totalDuration = 0;
        for (int i = 0; i < sz; i++) {
            int duration = durations.get(i);
            totalDuration = totalDuration + duration;
            setProgress(totalDuration);
            startNextFragment();
        }


        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Posts blinkRunnable only when blinking changes from off to on, clearing any pending copy
     * first. stopBlink only clears the flag, which stops onDraw from drawing the cursor.
     */
    public void startBlink() {
        if (getBlink() == false) {
            setBlink(true);
            removeCallbacks(blinkRunnable);
            post(blinkRunnable);
        }
    }

    public void stopBlink() {
        setBlink(false);
    }

    private class ProgressFragment {
        public ProgressFragment(int start, int end, int savedProgress) {
            this.savedProgress = savedProgress;
            this.start = start;
            this.end = end;
            this.focused = false;
        }

        public int start;
        public int end;
        public int savedProgress;
        public int gapStart;
        public int gapEnd;
        public boolean focused;
    }
}
