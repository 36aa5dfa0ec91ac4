/*
 * Global layout listener that keeps the chat activity's bottom bar above the soft keyboard. Each
 * pass measures how much of the root view lies below the visible window frame. A gap over a
 * quarter of the root height counts as a keyboard, and the bar's margin becomes that gap less the
 * baseline kept from the last pass without one.
 */
package com.dordeno.camdy.page.chat;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private int lastKeyboardHeight;
    final ChatActivity activity;

    KeyboardLayoutListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onGlobalLayout() {
        Rect localRect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);

        int i = this.activity.getWindow().getDecorView().getRootView().getHeight();
        // Example: a root of 1920 with a visible bottom of 1800 gives 120, which is under 480, so
        // 120 becomes the baseline and the margin is 0. If the bottom then drops to 1000, 920
        // exceeds 480 and the margin becomes 800.
        int j = i - localRect.bottom;
        if (j > i / 4) {
            setBottomMargin(j - this.lastKeyboardHeight);
            return;
        }

        this.lastKeyboardHeight = j;
        setBottomMargin(0);
    }

    /**
     * Lays the bar out again only when its margin changes: a new layout ends in onGlobalLayout again.
     */
    private void setBottomMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.bottomLayout.getLayoutParams();
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin;
            this.activity.bottomLayout.requestLayout();
        }
    }
}
