package com.dordeno.camdy.widget.kpswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel (emoji grid) that shares its place with the soft keyboard. KeyboardUtil.attach keeps
 * its height equal to the keyboard's, so switching between the two does not move the layout:
 * INVISIBLE keeps the space for the keyboard, GONE gives it back.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
