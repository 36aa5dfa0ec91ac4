/*
 * Detects the soft keyboard from changes in this layout's bottom edge during layout passes and
 * reports them to one optional listener as int states. The tallest bottom seen so far counts as
 * the full height; a smaller bottom means shown, and a return to that height after a show means
 * hidden.
 */
package com.dordeno.jallarix.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = 1;
    public static final int KEYBOARD_STATE_HIDE = 2;
    public static final int KEYBOARD_STATE_SHOW = 3;

    private boolean layoutInitialized = false;
    /**
     * Largest bottom coordinate seen in any layout pass; after the first pass it can only grow.
     */
    private int mHeight;
    private boolean keyboardShown = false;
    private IOnKeyboardStateChangedListener keyboardStateListener;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        keyboardStateListener = listener;
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    @Override
    protected void onLayout(boolean changed,
                            int left,
                            int top,
                            int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        if (!layoutInitialized) {
            layoutInitialized = true;
            // Example: a first pass with bottom 1920 sends only INIT, since 1920 equals mHeight; a
            // later pass at 1100 sends SHOW; a return to 1920 sends HIDE. A listener set after the
            // first layout never receives INIT.
            mHeight = bottom;
            if (null != keyboardStateListener) {
                keyboardStateListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
            }
        } else {
            mHeight = (mHeight < bottom) ? bottom : mHeight;
        }
        // Fires on every pass while the bottom stays below mHeight, so SHOW can repeat for one
        // keyboard appearance.
        if (layoutInitialized && mHeight > bottom) {
            keyboardShown = true;
            if (null != keyboardStateListener) {
                keyboardStateListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
            }
        }
        if (layoutInitialized && keyboardShown && mHeight == bottom) {
            keyboardShown = false;
            if (null != keyboardStateListener) {
                keyboardStateListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
            }
        }
    }
}
