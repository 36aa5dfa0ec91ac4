package com.dordeno.camdy.widget.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and watches it for a panel that takes its place.
 */
public class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Watches the activity's window: when the visible part shrinks by more than a fifth of the
     * screen the keyboard is taken as showing. The panel is then sized to the keyboard's height and
     * made INVISIBLE if it was shown when the keyboard appears, and the listener is told of every change.
     */
    public static void attach(Activity activity, final ViewGroup panel, final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int screenHeight = content.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                boolean nowShowing = keyboardHeight > screenHeight / 5;
                if (nowShowing) {
                    ViewGroup.LayoutParams lp = panel.getLayoutParams();
                    if (lp != null && lp.height != keyboardHeight) {
                        lp.height = keyboardHeight;
                        panel.setLayoutParams(lp);
                    }
                    if (!showing && panel.getVisibility() == View.VISIBLE) {
                        panel.setVisibility(View.INVISIBLE);
                    }
                }
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (listener != null) {
                        listener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        });
    }
}
