package com.dordeno.camdy.widget.kpswitch.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the panel and the soft keyboard from showing at once.
 */
public class KPSwitchConflictUtil {

    /**
     * A tap on switchView swaps panel and keyboard; touching focusView brings the keyboard back in
     * the panel's place.
     */
    public static void attach(final View panel, View switchView, final View focusView) {
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.INVISIBLE);
                    KeyboardUtil.showKeyboard(focusView);
                } else {
                    KeyboardUtil.hideKeyboard(focusView);
                    panel.setVisibility(View.VISIBLE);
                }
            }
        });
        focusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * Hides the panel (GONE) and the keyboard of whatever has the focus in the panel's window.
     */
    public static void hidePanelAndKeyboard(View panel) {
        panel.setVisibility(View.GONE);
        View focus = panel.getRootView().findFocus();
        if (focus != null) {
            KeyboardUtil.hideKeyboard(focus);
        }
    }
}
