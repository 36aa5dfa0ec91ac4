/*
 * Abstract RelativeLayout base for views driven by a host's lifecycle, which subclasses must
 * handle through onDestroy, onPause and onResume. A visibility-change listener can be attached,
 * but this class only stores it and never calls it.
 */
package com.dordeno.camdy.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordeno.camdy.page.camera.view.ViewVisibilityChangedListener;

public abstract class BaseView extends RelativeLayout {
    /**
     * Tracked apart from the View's own visibility, and every constructor starts it at GONE
     * whatever the real visibility is.
     */
    public int mCurrentVisibility;
    public ViewVisibilityChangedListener mViewVisibilityChangedListener;

    public BaseView(Context paramContext) {
        super(paramContext);
        mCurrentVisibility = View.GONE;
    }

    public BaseView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        mCurrentVisibility = View.GONE;
    }

    public BaseView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        mCurrentVisibility = View.GONE;
    }

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public void setViewVisibilityChangedListener(ViewVisibilityChangedListener paramViewVisibilityChangedListener) {
        mViewVisibilityChangedListener = paramViewVisibilityChangedListener;
    }
}
