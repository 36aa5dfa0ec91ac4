package com.dordeno.camdy.widget.commonpulltorefresh;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * What a PtrFrameLayout asks before and when it refreshes. By default a pull may refresh once the
 * content can scroll up no further.
 */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return content == null || !ViewCompat.canScrollVertically(content, -1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
