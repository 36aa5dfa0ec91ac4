/*
 * On each touch of the view it is attached to, tells mDragLayout and its ancestors not to
 * intercept the gesture, then returns false so the view still handles the event itself.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件拦截器
 *
 */
class TouchInterceptListener implements View.OnTouchListener {
    final PersonalFragment2 fragment;

    TouchInterceptListener(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.mDragLayout.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
