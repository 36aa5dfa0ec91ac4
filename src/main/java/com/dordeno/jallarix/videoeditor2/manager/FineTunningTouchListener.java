package com.dordeno.jallarix.videoeditor2.manager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the touches of the manager's view to its gesture detector and turns a horizontal drag into
 * fine tuning: the whole view width moves the time by MAX_TUNING_TIME ms from where it started
 * (the other way round when the manager needs reverse). Flings are left to the detector unless a
 * drag is tuning.
 */
class FineTunningTouchListener implements View.OnTouchListener {
    private static final int MAX_TUNING_TIME = 2000;
    private static final int TOUCH_SLOP = 10;

    final FineTunningManager manager;
    private float downX;
    private int startTime;

    FineTunningTouchListener(FineTunningManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (manager.gestureDetector != null) {
            manager.gestureDetector.onTouchEvent(event);
        }
        OnFineTunningManagerListener listener = manager.tuningListener;
        if (listener == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                manager.flingEnabled = true;
                manager.tuningEnabled = listener.isFineTunningAble();
                if (manager.tuningEnabled) {
                    listener.onFineTunningDown();
                    startTime = listener.onFineTunningStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (manager.tuningEnabled && view.getWidth() > 0 && Math.abs(dx) > TOUCH_SLOP) {
                    manager.flingEnabled = false;
                    int offset = (int) (dx * MAX_TUNING_TIME / view.getWidth());
                    if (manager.isbNeedReverse()) {
                        offset = -offset;
                    }
                    listener.onFineTunningChange(listener.onValidateTime(startTime + offset));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (manager.tuningEnabled) {
                    manager.tuningEnabled = false;
                    listener.onFineTunningUp();
                }
                break;
        }
        return true;
    }
}
