/*
 * A TextView that colors chosen character ranges and makes them clickable, or enlarges one range.
 * The setSpanText methods wrap the text in ClickableColorSpan ranges and install one shared
 * SpanLinkMovement, which maps each touch to a text offset, selects the span on press and fires
 * its onClick on release. That movement sets spanClicked, which onTouchEvent reads after
 * super.onTouchEvent, so with consumeClicks on the view claims a touch only when it landed on a
 * span.
 */
package com.dordeno.jallarix.common.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;

import java.util.ArrayList;

// 对需要设置字体前后颜色，点击事件的TextView的处理类
public class SpannableTextView extends TextView {
    /**
     * When true, onTouchEvent returns only whether a span was hit, so touches on plain text are
     * not reported as handled.
     */
    private boolean consumeClicks = true;
    /**
     * Set by SpanLinkMovement during super.onTouchEvent and reset at the start of each touch
     * event.
     */
    private boolean spanClicked = false;

    private Context mContext = null;

    public SpannableTextView(Context context) {
        super(context);
        mContext = context;
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        spanClicked = false;

        boolean result = super.onTouchEvent(event);

        if (consumeClicks) {
            result = spanClicked;
        }

        return result;
    }

    /**
     * 设置 TextView 某一段文字的颜色以及点击事件
     *
     * @param text
     *            原始字符串
     * @param start
     *            TextView 上的第一个关键字符的前一位index
     * @param end
     *            TextView 上的第一个关键字符的后一位index
     * @param textColor
     *            设置颜色
     * @param listener
     *            监听
     */
    public void setSpanText(String text, int start, int end, int textColor,
            OnClickListener listener) {

        // start and end are character offsets with end exclusive; for "Hello world" with start 6
        // and end 11, only "world" gets the color and listener.
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new ClickableColorSpan(textColor, listener), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(SpanLinkMovement.getSharedInstance());
        setText(spanText);

        setHighlightColor(mContext.getResources().getColor(
                R.color.v4_jallarix_com_spannable_textview_highlight_color));
    }

    /**
     * 设置 TextView 多段文字的颜色以及点击事件(点击的时候传入带有start. end信息的tag)
     *
     * @param text
     *            原始字符串
     * @param tagList
     *            每段文字的首尾index(包含尾字符)
     * @param textColor
     *            设置颜色
     * @param bkGroudId
     *            背景资源
     * @param listener
     *            监听
     */
    public void setSpanText(String text, ArrayList<int[]> tagList, int textColor,
            int bkGroudId,
            OnClickListener listener) {
        SpannableString spanText = new SpannableString(text);
        for (int[] tag : tagList) {
            // Each tag is {first, last} with last inclusive, so the end is tag[1] + 1; tag {2, 5}
            // covers characters 2 to 5. The span keeps the tag array so a click can hand it to the
            // listener.
            spanText.setSpan(new ClickableColorSpan(tag, textColor, listener), tag[0],
                    tag[1] + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setMovementMethod(SpanLinkMovement.getSharedInstance());
        setText(spanText);

        setHighlightColor(mContext.getResources().getColor(
                R.color.v4_jallarix_com_spannable_textview_highlight_color));
        setBackgroundResource(bkGroudId);
    }

    private static class SpanLinkMovement extends LinkMovementMethod {
        private static SpanLinkMovement sharedInstance;

        /**
         * Created lazily on first use and then shared by every SpannableTextView.
         */
        public static SpanLinkMovement getSharedInstance() {
            if (sharedInstance == null)
                sharedInstance = new SpanLinkMovement();
            return sharedInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by subtracting padding and
                // adding scroll; a touch at x 120 with 20 px left padding and no scroll maps to x
                // 100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width query returns the clickable spans covering that offset; only the
                // first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    // Release fires the click, while press selects the span's range so it shows in
                    // the highlight color.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    // Tell the view that the touch hit a span.
                    if (widget instanceof SpannableTextView) {
                        ((SpannableTextView) widget).spanClicked = true;
                    }

                    return true;
                } else {
                    // A touch off any span clears the selection, still lets Touch handle
                    // scrolling, and returns false so the event is not claimed.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }

            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    private class ClickableColorSpan extends ClickableSpan implements OnClickListener {
        private final OnClickListener listener;
        private int mTextColor;

        private int[] tagData;

        /**
         * Replaces the default link styling of ClickableSpan with a fixed color and no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mTextColor);
            ds.setUnderlineText(false);
        }

        public ClickableColorSpan(int textColor, OnClickListener listener) {
            this.listener = listener;
            mTextColor = textColor;
        }

        public ClickableColorSpan(int[] tagData, int textColor, OnClickListener listener) {
            this.listener = listener;
            mTextColor = textColor;
            this.tagData = tagData;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (listener != null) {
                // Stores the {first, last} tag on the view before the call so the listener can
                // tell which segment was tapped through getTag; single-range spans leave the
                // view's tag as it is.
                if (tagData != null)
                    v.setTag(tagData);

                listener.onClick(v);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Draws the range start to end (end exclusive) at iNewSize dp, since true marks the size as
     * density-independent. If setSpan throws, for example on out-of-range offsets, the exception
     * is swallowed and the old text stays.
     */
    public void setDifSizeSpanText(String text, int start, int end, int iNewSize) {
        SpannableString spanText = new SpannableString(text);
        try {
            spanText.setSpan(new AbsoluteSizeSpan(iNewSize, true), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spanText);
        } catch (Exception e) {
        }

    }
}
