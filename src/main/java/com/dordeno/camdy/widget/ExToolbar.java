/*
 * Toolbar subclass whose every constructor ends with initUI, an empty method, so it behaves like
 * the support Toolbar it extends.
 */
package com.dordeno.camdy.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class ExToolbar extends Toolbar {

    public ExToolbar(Context context) {
        super(context);
        initUI();
    }

    public ExToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ExToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Called from every constructor after super, so code here runs once per instance whichever
     * constructor is used.
     */
    private void initUI() {
    }
}
