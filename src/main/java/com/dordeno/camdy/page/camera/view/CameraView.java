/*
 * Builds the camera screen from a layout, wires its child panels (tool bar, speed scale, music,
 * filter, sticker, timer) and routes their taps, flings, back presses and visibility changes.
 * Recording commands go out through the ICameraOps given to setICamera, and every call through it
 * is guarded by a null check. Recording progress comes back through update (clip count, duration,
 * state) and through CameraState's onStateChanged. Both store the state in fields that later
 * decide flings, the music title and the top icons. The host forwards onResume, onPause and
 * onDestroy, which fan out to the child panels.
 */
package com.dordeno.camdy.page.camera.view;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.page.camera.CameraConstdef;
import com.dordeno.camdy.page.camera.CameraState;
import com.dordeno.camdy.page.camera.ICameraOps;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 相机界面view
 * 
 */
public class CameraView extends RelativeLayout implements View.OnClickListener,
        CameraState.CamStateChangeListener, ViewVisibilityChangedListener {

    private static final String TAG = "CameraView";
    /**
     * Message codes for mHandler; WeakHandler acts on MSG_HIDE_FACE_TIPS and ignores every other
     * code.
     */
    private static final int MSG_SHOW_FACE_TIPS = 4096;
    private static final int MSG_HIDE_FACE_TIPS = 4097;

    // 录制操作的位标志
    private static final class RecordAction{
        /**
         * Bit values tested with & against oldRecordState in onRecordStateChanged; for example an
         * old state of 6 (binary 110) has the RESUME (2) and PAUSE (4) bits set but not START (1).
         */
        public static final int START = 1;
        public static final int RESUME = 2;
        public static final int FINISH = 3;
        public static final int PAUSE = 4;
        public static final int SUSPEND = 4;
        public static final int STOP = 7;
    }

    /**
     * 手指滑动设置录制模式的阈值
     */
    public static final int THRESHOLD_FLING = 800;

    /**
     * Held weakly so the view does not keep the activity alive; each use fetches it and skips its
     * work when it has been collected.
     */
    WeakReference<Activity> mActivityRef;
    /**
     * Handler that holds this view only weakly, so queued messages do not keep the view alive.
     */
    private Handler mHandler;

    ImageView backImage;
    private ImageView switchImage;

    RelativeLayout modeLayout;
    private ImageView normalModeImage;
    private ImageView danceModeImage;

    TextView musicTitleText;
    TimerView timerView;

    private FBEffectPanelView effectPanelView;
    private FDEffectPanelView stickerPanelView;

    private TextView recordTimeText;
    private BackDeleteProgressBar deleteProgressBar;

    MusicChooseView musicChooseView;

    ToolView toolView;
    TimeScalView timeScaleView;
    MusicPanelView musicPanelView;

    private LinearLayout noFaceTipsLayout;

    /**
     * Set by setICamera; until then every command sent through it is dropped by its null check.
     */
    ICameraOps cameraOps;

    String musicName;

    int mState = -1;
    /**
     * Latest values pushed in by update and onStateChanged; onFling, updateTitleVisibility and the
     * tool and speed views read them to decide what the user may do next.
     */
    int recordState;
    int recordTime = 0;
    int clipCount = 0;
    /**
     * Cleared by updateCameraMode in mode 0; while false, closing the music chooser brings back
     * the music panel instead of the tool bar and speed scale.
     */
    boolean timeScaleEnabled;
    /**
     * True when the device reports more than one camera; showTopIconView shows the switch button
     * only then.
     */
    private boolean hasFrontCamera = false;
    /**
     * Set by hideFaceTips and not cleared anywhere in this class, so after the first hide the
     * no-face hint stays hidden.
     */
    boolean faceTipsDismissed = false;
    /**
     * Upper bound for recordTime; update scales the progress bar against it and finishes recording
     * once it is reached.
     */
    private int maxRecordDuration = CameraConstdef.MAX_RECORD_DURATION;

    private Animation noFaceAnimation;

    /**
     * When false, switchMode ignores both the mode buttons and flings, and enableModeChange hides
     * the two buttons.
     */
    private boolean modeChangeEnabled = true;

    /**
     * whether the last fragment in the progress bar is focused
     */
    private boolean lastFragmentFocused;

    // 相机的模式
    int cameraMode = 0;
    
    /**
     * Each listener below gets a reference to this view and is attached to its child view in
     * initView.
     */
    private TimerView.TimerListener timerListener = new CameraTimerCompleteListener(this);

    private MusicChooseView.MusicChoosedListener musicChoosedListener = new CameraMusicChoosedListener(this);

    private MusicPanelView.OnPanelClickListener musicPanelClickListener = new CameraMusicPanelListener(this);

    private TimeScalView.TimeScaleChangedListener timeScaleListener = new CameraTimeScaleListener(this);

    private ToolView.OnToolViewClickListener toolViewListener = new CameraToolClickListener(this);

    private FDEffectPanelView.EffectItemClickLitener effectItemListener = new CameraEffectItemClickListener(this);

    public CameraView(Activity activity) {
        super(activity);

        mActivityRef = new WeakReference<Activity>(activity);
        mHandler = new CameraView.WeakHandler(this);

        // Inflating with attachToRoot true makes this view the parent of the layout, so
        // findViewById in initView finds the children.
        LayoutInflater.from(activity).inflate(
                R.layout.v4_jallarix_cam_view_ver, this, true);

        initView();
        // Registered after initView, so the child views are already set when onStateChanged first
        // runs.
        CameraState.getInstance().addStateChangeListener(this);

        noFaceAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.sam_no_face_detected_anim);

        // With one camera there is no other facing to swap to, and showTopIconView keeps the
        // switch button invisible.
        int cameraCount = Camera.getNumberOfCameras();
        hasFrontCamera = (cameraCount > 1);
    }
    
    /**
     * Opening the music, sticker or filter panel hides the tool bar; when the panel closes the
     * tool bar returns, and the speed scale returns only in mode 1. Opening the music chooser
     * hides the back and switch icons, and closing it shows them again.
     */
    @Override
    public void onVisibilityChanged(View view, int visibility){
        if(view.equals(musicPanelView) ||
                view.equals(stickerPanelView) ||
                view.equals(effectPanelView)){
            toolView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            if(cameraMode == 1){
                timeScaleView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }else{
                timeScaleView.setVisibility(View.GONE);
            }
        }else if(view.equals(musicChooseView)){
            if(visibility == View.VISIBLE){
                hideTopIconView();
            }else{
                showTopIconView();
            }
            // Without the speed scale the music panel and the chooser take turns: closing the
            // chooser shows the music panel and keeps the tool bar and speed scale gone.
            if(!timeScaleEnabled){
                musicPanelView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                toolView.setVisibility(View.GONE);
                timeScaleView.setVisibility(View.GONE);
            }else{
                toolView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                timeScaleView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 初始化相机界面各个控件的触屏响应状态
     * 
     */
    public void initTouchState() {
        // 显示返回和翻转摄像头按钮
        showTopIconView();
        deleteProgressBar.reset();
    }

    /**
     * 初始化界面，子界面与除录制按钮外所有操作的事件监听
     */
    public void initView() {

        // Child views are taken from the inflated layout here; later methods use them directly.
        backImage = (ImageView) this.findViewById(R.id.img_back);
        switchImage = (ImageView) this.findViewById(R.id.img_switch);
        modeLayout = (RelativeLayout) findViewById(R.id.mode_layout);
        normalModeImage = (ImageView) findViewById(R.id.img_mode_normal);
        danceModeImage = (ImageView) findViewById(R.id.img_mode_dance);

        musicTitleText = (TextView) findViewById(R.id.txt_music_title);

        effectPanelView = (FBEffectPanelView) findViewById(R.id.filterview);
        // The filter, sticker, music panel and music chooser report their visibility changes back
        // to onVisibilityChanged.
        effectPanelView.setViewVisibilityChangedListener(this);
        recordTimeText = (TextView) findViewById(R.id.txt_record_time);
        deleteProgressBar = (BackDeleteProgressBar) findViewById(R.id.progressbar);
        noFaceTipsLayout = (LinearLayout) findViewById(R.id.no_face_tips_layout);
        stickerPanelView = (FDEffectPanelView) findViewById(R.id.pasterpanel);
        stickerPanelView.setOnItemClickListener(effectItemListener);
        stickerPanelView.setViewVisibilityChangedListener(this);

        toolView = (ToolView) findViewById(R.id.toolview);
        toolView.setOnToolViewClickListener(toolViewListener);

        timeScaleView = (TimeScalView) findViewById(R.id.recordspeedview);
        timeScaleView.setRecordSpeedClickListener(timeScaleListener);

        musicPanelView = (MusicPanelView) findViewById(R.id.musicpanelview);
        musicPanelView.setOnPanelClickListener(musicPanelClickListener);
        musicPanelView.setViewVisibilityChangedListener(this);

        musicChooseView = (MusicChooseView) findViewById(R.id.music_choose);
        musicChooseView.setMusicChoosedListener(musicChoosedListener);
        musicChooseView.setViewVisibilityChangedListener(this);

        backImage.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        normalModeImage.setOnClickListener(this);
        danceModeImage.setOnClickListener(this);

        // 设置进度条上单段视频的最小进度为200
        deleteProgressBar.setMinProgress(200);
        timerView = (TimerView) findViewById(R.id.timer_view);
        timerView.setTimerListener(timerListener);
    }

    /**
     * 显示音乐选择面板
     */
    final void showMusicPanel() {
        musicPanelView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示滤镜选择面板
     */
    final void showEffectPanel() {
        // The filter panel takes the tool bar's place; onVisibilityChanged brings the tool bar
        // back when the panel closes with notify.
        effectPanelView.setVisibility(View.VISIBLE);
        toolView.setVisibility(View.GONE);
    }

    /**
     * enable/disable camera mode change dynamically
     * enabled: whether the camera mode is enabled to change
     */
    public void enableModeChange(boolean enabled){
        // The flag is checked in switchMode, so flings cannot change the mode either while it is
        // disabled.
        modeChangeEnabled = enabled;
        normalModeImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
        danceModeImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 录制动画照片时更新相机控件状态（时间刻度尺，顶端音乐标题等）
     * recordMode: 录制模式，animated or normal
     * timerEnabled: 是否启用定时拍摄
     */
    public void updateCameraMode(int recordMode, boolean timerEnabled) {
        cameraMode = recordMode;
        if (toolView != null) {
            toolView.updateCameraMode(cameraMode);
        }

        // Mode 1 shows the music title and, only without the timer, the music panel; mode 0 makes
        // the title INVISIBLE, so it keeps its space in the layout.
        musicPanelView.setVisibility(cameraMode == 1 &&
                !timerEnabled ? View.VISIBLE : View.GONE);

        musicTitleText.setVisibility( cameraMode == 1 ?
                View.VISIBLE : View.INVISIBLE);

        // Mode 0 turns the speed scale off and always shows the tool bar.
        if (cameraMode == 0) {
            timeScaleEnabled = false;
            timeScaleView.setVisibility(View.GONE);
            toolView.setVisibility(View.VISIBLE);
        } else {
            // Mode 1 closes any open sticker or filter panel first; the filter panel closes
            // through the one-argument setVisibility, which does not call onVisibilityChanged.
            if (stickerPanelView.getVisibility() == View.VISIBLE) {
                stickerPanelView.setVisibility(View.GONE, false);
            }

            if (effectPanelView.getVisibility() == View.VISIBLE) {
                effectPanelView.setVisibility(View.GONE);
            }

            toolView.setVisibility(timerEnabled ? View.VISIBLE : View.INVISIBLE);
            if (timerEnabled) {
                // The chosen speed position is kept as an Integer tag on the scale, and clicking
                // it again re-applies that speed when the timer is on; a tag of any other type is
                // ignored.
                if (timeScaleView.getTag() instanceof Integer) {
                    int pos = (Integer) timeScaleView.getTag();
                    timeScaleView.doClick(pos);
                }

                timeScaleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMaxRecordDuration(int duration) {
        maxRecordDuration = duration;
        // update divides recordTime by this value, so it is expected to be non-zero.
        toolView.setMaxRecordDuration(maxRecordDuration);
    }

    final void downloadTemplate(TemplateInfoMgr.TemplateInfo template,int position){
        Activity activity = mActivityRef.get();
        if(activity == null){
            return;
        }

        // Without network only a toast is shown; otherwise the sticker panel is told which
        // position is downloading before the download starts, keyed by the template's ttid.
        boolean ok = NetworkCommonUtils.isNetworkAvaliable(activity.getApplicationContext());
        if(!ok){
            ToastUtils.show(activity
                            .getApplicationContext(),
                    R.string.jallarix_str_com_msg_network_inactive,
                    Toast.LENGTH_SHORT);
        }else{
            stickerPanelView.updateDownloadPosition(template.ttid, position);
            TemplateDownloadUIMgr.getInstance(activity.getApplicationContext())
                    .startDownloadTemplate(template.strDownloadUrl,template.ttid, template.strVer);
        }
    }

    final void setFdEffect(String effect){
        if(cameraOps != null){
            cameraOps.setFDEffect(effect);
        }
    }

    protected void hideTopIconView() {
        backImage.setVisibility(View.INVISIBLE);
        switchImage.setVisibility(View.INVISIBLE);
    }

    private void showTopIconView() {
        backImage.setVisibility(View.VISIBLE);
        // The back button always reappears, the switch button only when hasFrontCamera.
        switchImage.setVisibility(hasFrontCamera ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 相机界面控件点击事件分发
     * 
     */
    @Override
    public void onClick(View view) {

        NBSEventTraceEngine.onClickEventEnter(view,this);

        if (view.equals(backImage)) {
            cancelRecording();
        } else if (view.equals(switchImage)) {
            swapCameraFacing();
        } else if (view.equals(normalModeImage)) {
            // Each mode button acts only when the other mode is active, because switchMode just
            // calls changeMode without naming a target mode.
            if( cameraMode != 0) {
                switchMode();
            }
        } else if (view.equals(danceModeImage)) {
            if(1 != cameraMode) {
                switchMode();
            }
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 显示或隐藏贴纸面板
     */
    final void toggleStickerPanel() {
        if (stickerPanelView.getVisibility() != View.VISIBLE) {
            stickerPanelView.setVisibility(View.VISIBLE);
        } else {
            stickerPanelView.setVisibility(View.GONE);
        }
    }

    private void switchMode() {
        if(cameraOps != null && modeChangeEnabled){
            cameraOps.changeMode();
        }
    }

    /**
     * Two-step delete: the first call highlights the last fragment and hides the top icons; the
     * second asks cameraOps to delete the clip and logs Back_Delete. The flag stays true here and
     * is cleared by deleteLastClip, onRecordStateChanged or onBackpressed.
     */
    final void handleBackDelete(){
        if (!lastFragmentFocused) {
            hideTopIconView();

            // delete button was clicked and focus on the last fragment
            deleteProgressBar.focusLastFragment();
            lastFragmentFocused = true;

            toolView.focusDelete(lastFragmentFocused);
        } else {

            if (cameraOps != null) {
                cameraOps.deleteClip();
            }

            showTopIconView();

            Activity activity = mActivityRef.get();
            if (activity != null) {
                HashMap<String, Object> tempMap = new HashMap<>();
                UserBehaviorLog.onKVObject(activity, "Back_Delete", tempMap);
            }
        }
    }

    private void pauseRecording() {
        if (cameraOps != null) {
            cameraOps.pauseRecord();
        }
    }

    private void resumeRecording() {
        if (cameraOps != null) {
            cameraOps.resumeRecord();
        }
    }

    private void cancelRecording(){
        if (cameraOps != null) {
            cameraOps.cancelRecord();
        }
    }

    /**
     * Any pending delete highlight is cancelled first. The action then depends on the new
     * recordState and the bits of oldRecordState: old 6 with new 2 gives 6 & PAUSE(4) = 4, so
     * recording pauses; old 3 with new 1 gives 3 & START(1) = 1, so recording starts.
     */
    final void onRecordStateChanged(int oldRecordState){
        if (lastFragmentFocused) {
            deleteProgressBar.cancelFocusLastFragment();
            lastFragmentFocused = false;
            toolView.focusDelete(lastFragmentFocused);
        }

        LogUtils.i(TAG, "=== onRecordState : " + recordState);

        if (recordState == 2 &&
                (oldRecordState & RecordAction.PAUSE) != 0) {
            if (cameraOps != null) {
                cameraOps.pauseRecord();
            }
        }else if (recordState == 6 &&
                (oldRecordState & RecordAction.RESUME) != 0) {
            // Resuming or starting stops the progress bar blinking before cameraOps is told.
            deleteProgressBar.stopBlink();
            if(cameraOps != null){
                cameraOps.resumeRecord();
            }
        }else if (recordState == 1 &&
                (oldRecordState & RecordAction.START) != 0) {
            deleteProgressBar.stopBlink();
            if(cameraOps != null){
                cameraOps.startRecord();
            }
        }
    }

    private void stopRecording() {
        if (cameraOps != null) {
            cameraOps.stopRecord();
        }
    }

    final void finishRecording() {
        if (cameraOps != null) {
            cameraOps.finishRecord();
        }
    }

    /**
     * 翻转摄像头
     */
    private void swapCameraFacing() {
        if (cameraOps != null) {
            cameraOps.swapCamera();
        }
    }

    public void setICamera(ICameraOps iCamera) {
        cameraOps = iCamera;
        // The filter panel gets the same ops object, so it must be set again here whenever it
        // changes.
        effectPanelView.setICamera(cameraOps);
    }

    public void onDestroy() {
        toolView.onDestroy();
        effectPanelView.onDestroy();
        timeScaleView.onDestroy();
        musicPanelView.onDestroy();
        stickerPanelView.onDestroy();
        musicChooseView.onDestroy();
        timerView.onDestroy();
    }

    public void onResume() {
        toolView.onResume();
        effectPanelView.onResume();
        timeScaleView.onResume();
        musicPanelView.onResume();
        stickerPanelView.onResume();
        musicChooseView.onResume();
    }

    public void onPause() {
        toolView.onPause();
        effectPanelView.onPause();
        timeScaleView.onPause();
        musicPanelView.onPause();
        stickerPanelView.onPause();
        musicChooseView.onPause();
        timerView.onPause();
    }

    public void deleteLastClip() {
        // Clears the delete highlight and drops the last fragment from the progress bar; the clip
        // itself is deleted through cameraOps in handleBackDelete.
        lastFragmentFocused = false;
        deleteProgressBar.deleteLastFragment();
        toolView.focusDelete(lastFragmentFocused);
    }

    /**
     * Stores the new counts, hides the mode switcher once anything is recorded and turns time into
     * per-mille progress: recordTime 7500 with maxRecordDuration 15000 gives 7500 * 1000 / 15000 =
     * 500.
     */
    public void update(int clipNum, int duration, int state) {
        recordState = state;
        clipCount = clipNum;
        recordTime = duration;

        if (recordTime > 0) {
            modeLayout.setVisibility(View.INVISIBLE);
        }else if(recordTime <= 0){
            modeLayout.setVisibility(View.VISIBLE);
        }

        recordTimeText.setText("" + recordTime);
        deleteProgressBar.setProgress(recordTime * 1000 / maxRecordDuration);

        // Reaching the limit finishes recording and logs Camera_Finish with length full; in that
        // case the tool and speed views are not updated by this call.
        if (recordTime >= maxRecordDuration && cameraOps != null) {
            cameraOps.finishRecord();
            Activity activity = mActivityRef.get();
            if (activity != null) {
                HashMap<String, Object> tempMap = new HashMap<>();
                tempMap.put("length", "full");
                UserBehaviorLog.onKVObject(activity, "Camera_Finish", tempMap);
            }
        } else {
            toolView.update(cameraMode, clipCount, recordTime, recordState);
            timeScaleView.update(cameraMode, clipCount, recordTime, recordState);

            // The music title comes back only when nothing is recorded, no clip exists and the
            // state is not 2.
            if(recordTime <= 0 && state != 2 && clipCount == 0){
                musicTitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by CameraState: pushes the state to the tool and speed views, starts a new progress
     * fragment on state 6, and on state 2 hides the top icons and the no-face hint.
     */
    @Override
    public void onStateChanged(int state) {
        this.recordState = state;
        toolView.update(cameraMode, clipCount, recordTime, recordState);
        timeScaleView.update(cameraMode, clipCount, recordTime, recordState);

        updateProgress(state);
        updateTitleVisibility(state);

        if (recordState == 2) {
            hideFaceTips();
        }

        toolView.updateByState(state);
    }

    /**
     * Outside state 2 the title shows only before the first clip and the top icons come back; in
     * state 2 the icons are hidden and the title is left as it is.
     */
    private void updateTitleVisibility(int state){
        if(state != 2){
            if(recordTime  <= 0 && clipCount <= 0){
                musicTitleText.setVisibility(View.VISIBLE);
            }else{
                musicTitleText.setVisibility(View.GONE);
            }

            showTopIconView();
        }else{
            hideTopIconView();
        }
    }

    private void updateProgress(int state) {
        if (state == 6) {
            deleteProgressBar.startNextFragment();
        }
    }

    /**
     * Returning true without calling super swallows the event, so no child sees touches while the
     * mode-1 timer counts down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 定时拍摄的情况下，录制开始到结束之前，拍摄界面不能响应任何触摸
        if (1 == cameraMode && timerView.isCountingDown()) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Closes one layer per press in this order: delete highlight, sticker panel, music chooser,
     * filter panel. Returns true when something was closed and false otherwise, leaving the press
     * to the caller.
     */
    public boolean onBackpressed() {
        boolean finish = true;
        if (lastFragmentFocused) {
            deleteProgressBar.cancelFocusLastFragment();
            lastFragmentFocused = false;
            toolView.focusDelete(lastFragmentFocused);
        } else if (stickerPanelView.getVisibility() == View.VISIBLE) {
            stickerPanelView.setVisibility(View.GONE);
        } else if (musicChooseView.getVisibility() == View.VISIBLE) {
            musicChooseView.setVisibility(View.GONE);
        } else if (effectPanelView.getVisibility() == View.VISIBLE) {
            effectPanelView.setVisibility(View.GONE, true);
        } else if (musicPanelView.getVisibility() != View.VISIBLE) {
            finish = false;
        }else{
            finish = false;
        }
        return finish;
    }

    /**
     * A tap closes the sticker and filter panels; the filter panel closes with notify, so
     * onVisibilityChanged restores the tool bar.
     */
    public void onSingleTapConfirmed(MotionEvent e) {
        if(stickerPanelView.getVisibility() == View.VISIBLE){
            stickerPanelView.setVisibility(View.GONE);
        }

        if(effectPanelView.getVisibility() == View.VISIBLE){
            effectPanelView.setVisibility(View.GONE, true);
        }
    }

    public void showFaceDetected(boolean detected) {
        if (detected) {
            hideFaceTips();
        } else {
            showFaceTips();
        }
    }

    private void showFaceTips() {

        // The hint and its animation start only if it has never been hidden and is not already
        // showing, so the animation is not restarted on every call.
        if (!faceTipsDismissed && noFaceTipsLayout.getVisibility() != View.VISIBLE) {
            noFaceTipsLayout.setVisibility(View.VISIBLE);
            noFaceTipsLayout.startAnimation(noFaceAnimation);
        }
    }

    private void hideFaceTips() {
        if (noFaceTipsLayout.getVisibility() == View.VISIBLE) {
            noFaceTipsLayout.clearAnimation();
            noFaceTipsLayout.setVisibility(View.GONE);
        }

        faceTipsDismissed = true;
    }

    /**
     * Only horizontal flings before any recording (state not 2, no clips, no time) change mode.
     * velocityX -1200 with velocityY 300 is horizontal and beyond -THRESHOLD_FLING, so mode 1 is
     * requested unless already active. Horizontal flings return false; vertical flings and null
     * events return true.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        boolean handled = true;
        if (e1 != null &&
                e2 != null) {
            if (Math.abs(velocityX) >= Math.abs(velocityY)) {
                if (recordState == 2 || clipCount > 0 || recordTime > 0) {
                    handled = false;
                } else {
                    // check the rate and direction of the operation
                    if (velocityX <= -THRESHOLD_FLING) {
                        if (1 != cameraMode) {
                            // 向左滑动的动作，切换到动画照片模式
                            switchMode();
                        }
                    } else if (velocityX >= THRESHOLD_FLING) {
                        if (cameraMode != 0) {
                            // 向右滑动的动作，切换到普通模式
                            switchMode();
                        }
                    }
                    handled = false;
                }
            }
        }

        return handled;
    }

    public void resetTimeScaleUI() {
        if (timeScaleView != null) {
            // Puts the speed scale back to value 0.
            timeScaleView.setSpeedValue(0);
        }
    }

    /**
     * Static handler holding the view weakly; a message that arrives after the view is collected
     * is logged and dropped.
     */
    @SuppressWarnings("StaticFieldLeak")
    private static class WeakHandler extends Handler{
        private final WeakReference<CameraView> viewRef;

        WeakHandler(CameraView view){
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraView theView = viewRef.get();
            if(theView == null){
                LogUtils.e(TAG, "theActivity == null");
                return;
            }

            switch (msg.what) {
                case MSG_HIDE_FACE_TIPS:
                    theView.hideFaceTips();
                    break;
                default:
                    break;
            }
        }
    }

}
