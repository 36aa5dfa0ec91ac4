/*
 * A bar of camera buttons (effect, filter, record, delete, finish, music) that sends clicks to an
 * OnToolViewClickListener and sets which buttons show. The record button is handled through touch
 * events. Pressing it schedules a hold message after the long-press timeout, and a
 * RecordMessageHandler turns it into a hold, a release or a click. While CameraState's
 * wait-for-record-callback flag is set, touches and queued messages are ignored. The update
 * methods and updateByState set button visibility from camera mode, clip count, record time and
 * state, so updateCameraMode should run first to set the mode they read.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.CameraConstdef;
import com.dordeno.camdy.page.camera.CameraState;
import com.dordeno.jallarix.common.LogUtils;

import java.lang.ref.WeakReference;

public class ToolView extends CameraBaseView implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "ToolView";

    /**
     * Can be null; every callback checks for it first.
     */
    private OnToolViewClickListener clickListener;

    private Context mContext;
    private ImageView filterImage, fdImage, deleteImage, recordImage, finishImage, musicImage;

    /**
     * Mode 1 shows the music button and the dance record icon; every other mode hides music and
     * uses the selfie icon.
     */
    private int cameraMode;
    /**
     * True between a delivered hold and its release or click; updateByState(2) uses it to pick the
     * pressed or suspended record icon.
     */
    private boolean recordPressed = false;

    /**
     * Set only by the four-argument update, and read by updateByState to decide whether the filter
     * button may show again.
     */
    private int mClipCount = 0;
    /**
     * Used only for the finish-button threshold of a fifth of this value.
     */
    private int maxRecordDuration = CameraConstdef.MAX_RECORD_DURATION;
    private long pressStartTime = 0;
    /**
     * Read once when the class loads and used both to delay the hold message and to tell a click
     * from a hold.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    /**
     * Delivers the record button's hold, release and click messages. The view is held through a
     * WeakReference, so a message that arrives after the view is collected is dropped.
     */
    private final static class RecordMessageHandler extends Handler {
        private final static int MSG_RECORD_DOWN = 0x1001 ;
        private final static int MSG_RECORD_UP = MSG_RECORD_DOWN + 1;
        private final static int MSG_RECORD_CLICK = MSG_RECORD_UP + 1;
        private final WeakReference<ToolView> viewRef;

        public RecordMessageHandler(ToolView v) {
            viewRef = new WeakReference<ToolView>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            ToolView v = viewRef.get();
            if (v == null)
                return;
            switch (msg.what) {
                case MSG_RECORD_DOWN:
                    // The flag is checked again at delivery because it can change between
                    // scheduling and delivery; a blocked hold leaves recordPressed unchanged.
                    if(!CameraState.getInstance().getWaitForRecordCallback()) {
                        if (v.clickListener != null) {
                            v.clickListener.onRecordTouchDown();
                            LogUtils.i(TAG, "=== onRecordTouchDown");
                        }
                        v.recordPressed = true;
                    }
                    break;
                case MSG_RECORD_UP:
                    if(!CameraState.getInstance().getWaitForRecordCallback()) {
                        if (v.clickListener != null) {
                            v.clickListener.onRecordTouchUp();
                            LogUtils.i(TAG, "=== onRecordTouchUp");
                        }
                        v.recordPressed = false;
                    }
                    break;
                case MSG_RECORD_CLICK:
                    if(!CameraState.getInstance().getWaitForRecordCallback()) {
                        if (v.clickListener != null) {
                            v.clickListener.onRecordClick();
                            LogUtils.i(TAG, "=== onRecordClick");
                        }
                        // A click is never followed by a release, so the pressed flag is cleared
                        // here as well.
                        v.recordPressed = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created when the view is constructed, so it uses the looper of the thread that builds the
     * view.
     */
    private RecordMessageHandler handler = new RecordMessageHandler(this);

    /**
     * Each constructor stores the context before initUI, which inflates from it.
     */
    public ToolView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public ToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public ToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    /**
     * Passing null turns off all callbacks without errors.
     */
    public void setOnToolViewClickListener(OnToolViewClickListener listener) {
        clickListener = listener;
    }

    /**
     * Only the music button and the record icon change here; call the update methods afterwards to
     * set the other buttons for the mode.
     */
    public void updateCameraMode(int mode) {
        cameraMode = mode;
        if(1 == mode) {
            musicImage.setVisibility(View.VISIBLE);
            recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_dance);
        } else {
            musicImage.setVisibility(View.GONE);
            recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_selfie_normal);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is consumed only while a record callback is still pending
        if (v.equals(recordImage)) {
            // ACTION_MASK strips the pointer index. Only DOWN, UP and CANCEL are handled; every
            // other action returns false.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if(!CameraState.getInstance().getWaitForRecordCallback()) {
                        // Down times use the uptime clock, the same one sendEmptyMessageAtTime
                        // uses, so the hold message fires exactly one long-press timeout after the
                        // finger went down.
                        handler.sendEmptyMessageAtTime(RecordMessageHandler.MSG_RECORD_DOWN, event.getDownTime() + longPressTimeout);
                        LogUtils.i(TAG, "=== MotionEvent.ACTION_DOWN");
                        break;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    LogUtils.i(TAG, "=== MotionEvent.ACTION_UP");
                    if(!CameraState.getInstance().getWaitForRecordCallback()) {
                        // A hold message that has not fired yet is cancelled. For example, with a
                        // 500 ms timeout and a 300 ms press, the hold at 500 never arrives and a
                        // click is sent instead. With an 800 ms press the hold fired at 500 and a
                        // release follows.
                        handler.removeMessages(RecordMessageHandler.MSG_RECORD_DOWN);
                        if(event.getEventTime() - event.getDownTime() < longPressTimeout) {
                            handler.sendEmptyMessage(RecordMessageHandler.MSG_RECORD_CLICK);
                        } else
                            handler.sendEmptyMessage(RecordMessageHandler.MSG_RECORD_UP);
                        break;
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.i(TAG, "=== MotionEvent.ACTION_CANCEL");
                    // Drops a pending hold; a hold that already fired is ended as on UP.
                    handler.removeMessages(RecordMessageHandler.MSG_RECORD_DOWN);
                    if(event.getEventTime() - event.getDownTime() >= longPressTimeout) {
                        handler.sendEmptyMessage(RecordMessageHandler.MSG_RECORD_UP);
                    }
                    break;
            }
        }
        // Returning false lets the button's click handling run as well; onClick has no case for
        // the record image, so record taps only arrive through the handler.
        return false;
    }

    public void setMaxRecordDuration(int max) {
        maxRecordDuration = max;
    }

    /**
     * Every button, including record, uses this view as its click listener; only the record button
     * also gets the touch listener.
     */
    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.sam_cam_tool_view_layout, this, true);
        fdImage = (ImageView) findViewById(R.id.img_fd);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        filterImage = (ImageView) findViewById(R.id.img_filter);
        recordImage = (ImageView) findViewById(R.id.img_record);
        finishImage = (ImageView) findViewById(R.id.img_finish);
        musicImage = (ImageView) findViewById(R.id.img_music);
        fdImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        filterImage.setOnClickListener(this);
        recordImage.setOnClickListener(this);
        finishImage.setOnClickListener(this);
        musicImage.setOnClickListener(this);
        recordImage.setOnTouchListener(this);
    }

    /**
     * State 2 hides the finish, effect and filter buttons. State 6 restores the record icon for
     * the mode and shows the effect button, but leaves the filter button as it was. Any other
     * state does the same and shows the filter button again only when no clip has been counted.
     */
    public void updateByState(int state){
        if(state == 2){
            finishImage.setVisibility(View.INVISIBLE);
            if (recordPressed) {
                recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_press);
            } else {
                recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_suspend);
            }
            fdImage.setVisibility(View.INVISIBLE);
            filterImage.setVisibility(View.INVISIBLE);
        }else if(state == 6){
            if(1 == cameraMode) {
                recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_dance);
            } else {
                recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_selfie_normal);
            }
            fdImage.setVisibility(View.VISIBLE);
        }else{
            if(1 == cameraMode) {
                recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_dance);
            } else {
                recordImage.setImageResource(R.drawable.vivasam_camera_button_shot_selfie_normal);
            }
            fdImage.setVisibility(View.VISIBLE);
            if(mClipCount == 0)
                filterImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is the only path that stores mClipCount; direct calls to the five-argument version
     * leave it as it was.
     */
    @Override
    public void update(int mode, int clipCount, int recordTime, int state) {
        mClipCount = clipCount;
        update(mode, clipCount, recordTime, state, false);
    }

    /**
     * Sets visibility from recorded time, clip count and state, in order: finish button, filter
     * and music buttons, delete button, then the optional countdown override.
     */
    public void update(int mode, int clipCount, int recordTime, int state, boolean hideLeftIcon) {
        // Integer division sets the threshold. For example, with maxRecordDuration 10000 the
        // finish button appears at recordTime 2000 and stays hidden at 1999.
        if (recordTime >= (maxRecordDuration * 1 / 5)) {
            finishImage.setVisibility(View.VISIBLE);
        } else {
            finishImage.setVisibility(View.INVISIBLE);
        }

        // Filter and music show only on a fresh start. When recordTime is 0 but clips exist or the
        // state is 2, neither branch runs and they keep their current visibility.
        if (recordTime <= 0 && state != 2 && clipCount == 0) {
            setDeleteVisible(false);
            filterImage.setVisibility(View.VISIBLE);

            if(1 == mode)
                musicImage.setVisibility(View.VISIBLE);
        } else if (recordTime > 0) {
            filterImage.setVisibility(View.INVISIBLE);
            if(1 == mode)
                musicImage.setVisibility(View.INVISIBLE);
        }

        // Delete shows only after some recorded time and outside state 2.
        if (recordTime > 0) {
            if(state != 2){
                setDeleteVisible(true);
            }else{
                setDeleteVisible(false);
            }
        } else {
            setDeleteVisible(false);
        }

        // In mode 1 this overrides the steps above and hides all four left buttons; the finish
        // button is not touched.
        if(1 == mode && hideLeftIcon) {
            fdImage.setVisibility(View.INVISIBLE);
            filterImage.setVisibility(View.INVISIBLE);
            musicImage.setVisibility(View.INVISIBLE);
            setDeleteVisible(false);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
    }

    /**
     * While delete is focused, the effect button is hidden so it cannot be tapped in that step.
     */
    public void focusDelete(boolean focused) {
        deleteImage.setImageResource(focused ? R.drawable.vivasam_camera_button_delete_seleted
                : R.drawable.vivasam_camera_button_delete_normal);
        fdImage.setVisibility(focused ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the hidden delete button takes no layout space.
     */
    private void setDeleteVisible(boolean visible) {
        if (visible) {
            deleteImage.setVisibility(View.VISIBLE);
        } else {
            deleteImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls wrap every click, including clicks that match no
        // button.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(fdImage)) {
            if (clickListener != null)
                clickListener.onFDClick();
        } else if (v.equals(deleteImage)) {
            if (clickListener != null)
                clickListener.onDeleteClick();
        } else if (v.equals(filterImage)) {
            if (clickListener != null)
                clickListener.onFilterClick();
        } else if (v.equals(finishImage)) {
            if (clickListener != null)
                clickListener.onFinishClick();
        } else if (v.equals(musicImage)) {
            if (clickListener != null)
                clickListener.onMusicClick(this);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Callbacks from the tool bar. The record ones come through the message handler only while no
     * record callback is pending; the others come straight from onClick.
     */
    public interface OnToolViewClickListener {

        void onFDClick();

        void onFilterClick();

        void onRecordClick();

        void onRecordTouchDown();

        void onRecordTouchUp();

        void onDeleteClick();

        void onFinishClick();

        void onMusicClick(ToolView toolView);
    }

}
