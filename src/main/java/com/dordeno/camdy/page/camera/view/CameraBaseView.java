/*
 * Abstract base for camera-page views built on BaseView. It passes the three standard view
 * constructors through and leaves update(state, currentCount, timeMs, type) to subclasses. The
 * resume, pause and destroy callbacks have empty bodies for subclasses to override.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dordeno.camdy.common.BaseView;

public abstract class CameraBaseView extends BaseView {
    public CameraBaseView(Context context) {
        super(context);
    }

    public CameraBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void update(int state, int currentCount, int timeMs, int type);

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
