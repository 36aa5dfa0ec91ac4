/*
 * Adds gesture handling to a view. loadManager must run after construction: it sets a
 * FineTunningTouchListener built with this manager as the view's touch listener. It also creates a
 * GestureDetector around the inner FineTunningListener and copies the screen width from Constants.
 * The inner listener turns fast horizontal flings into flingRight or flingLeft calls on the
 * registered listener. It forwards single taps only when that listener also implements
 * OnTapFineTunningManagerListener.
 */
package com.dordeno.jallarix.videoeditor2.manager;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dordeno.jallarix.videoeditor.util.Constants;

public class FineTunningManager
{

    public class FineTunningListener extends android.view.GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
        {
        	// f is the horizontal velocity in pixels per second, and the comparisons are strict.
        	// For example, 1200 calls flingRight, -900 calls flingLeft, and 800 or -500 do
        	// nothing. With flinging enabled it returns false; when disabled it returns true
        	// without a callback.
        	if(flingEnabled){
        		if(f > 800F)
        		{
        			if(tuningListener != null)
        				tuningListener.flingRight();
        		} else
        		if(f < -800F)
        		{
        			if(tuningListener != null)
        				tuningListener.flingLeft();
        		}
        		return false;
        	}
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionevent)
        {
            // A tap counts as consumed only when the listener implements the tap interface and its
            // onSingleTap returns true.
            if(tuningListener != null && (tuningListener instanceof OnTapFineTunningManagerListener))
                return ((OnTapFineTunningManagerListener)tuningListener).onSingleTap(motionevent);
            else
                return false;
        }

        private int tapCount;

        public FineTunningListener()
        {
            tapCount = 0;
        }
    }


    public FineTunningManager(View view1)
    {
        gestureListener = new FineTunningListener();
        tuningEnabled = false;
        needReverse = false;
        // Flinging starts enabled, while tuningEnabled and needReverse start false.
        flingEnabled = true;

        touchListener = new FineTunningTouchListener(this);
        view = view1;


    }

    public void loadManager()
    {
        if(view != null)
        {
            view.setOnTouchListener(touchListener);
            // The detector is created only for a non-null view; otherwise gestureDetector stays
            // null.
            gestureDetector = new GestureDetector(view.getContext(), gestureListener);
        }


        // screenWidth is static, so each loadManager call overwrites the value shared by all
        // instances.
        screenWidth = Constants.mScreenSize.width;

    }


    public OnFineTunningManagerListener getmOnFineTunningManagerListener()
    {
        return tuningListener;
    }

    public boolean isbNeedReverse()
    {
        return needReverse;
    }

    public void setmOnFineTunningManagerListener(OnFineTunningManagerListener onfinetunningmanagerlistener)
    {
        tuningListener = onfinetunningmanagerlistener;
    }

    public void setbNeedReverse(boolean flag)
    {
        needReverse = flag;
    }

    // if not set, flings are not handled
    boolean flingEnabled;

    private static final String TAG = "FineTunningManager";
    private View view;
    private boolean needReverse;
    private FineTunningListener gestureListener;
    GestureDetector gestureDetector;
    OnFineTunningManagerListener tuningListener;
    private android.view.View.OnTouchListener touchListener;
    private static final int THRESHOLD_FLING = 800;
    private static int maxWidth = 2000;
    private static int screenWidth = 480;

    boolean tuningEnabled;
    
}
