/*
 * Abstract RelativeLayout base for view pager pages that adds resume, pause and destroy hooks, all
 * left to subclasses. Its three constructors only forward to RelativeLayout's matching ones.
 */
package com.dordeno.camdy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class ViewPagerItemBase
        extends RelativeLayout {

    public ViewPagerItemBase(Context context){
        super(context);
    }

    public ViewPagerItemBase(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ViewPagerItemBase(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
