/*
 * Shows a full-screen countdown before capture: two stacked numbers animate out and in on each
 * tick, a sound plays, and at the end the view hides and notifies a TimerListener.
 * setTimerListener reads the delay from preferences, defaulting to 3. startTimer runs
 * TimerTickRunnable on a new thread, and TimerHandler on the main looper applies MSG_TICK, with
 * arg1 as the number to show, and MSG_COMPLETE. The countingDown flag is mirrored into
 * CameraViewState by startTimer, showTimer and hideTimer.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.camera.SoundPlayer;
import com.dordeno.jallarix.camera.view.CameraViewState;
import com.dordeno.jallarix.common.AppPreferencesSetting;

import java.lang.ref.WeakReference;

public class TimerView extends CameraBaseView implements View.OnClickListener {

    private static final String TAG = TimerView.class.getSimpleName();

    private static final int MSG_TICK = 0x1001;
    private static final int MSG_COMPLETE = 0x1002;

    /**
     * getIndex searches these delays; any other value maps to index 0.
     */
    private static final int[] TIMER_OPTIONS = {
            3, 5, 10
    };

    private TextView timerText1;
    private TextView timerText2;
    private Animation outAnimation;
    private Animation inAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    boolean countingDown = false;
    /**
     * Set only in setTimerListener; 0 until then.
     */
    private int timerDelay = 0;
    private boolean timerEnabled = true;

    private SoundPlayer soundPlayer;

    /**
     * Bound to the main looper so messages can touch views, and holds the view weakly so that
     * pending messages do not keep it alive.
     */
    TimerHandler handler = new TimerHandler(this);
    int countdownValue = 3;
    private TimerListener timerListener;

    private Context mContext;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initUI();
    }

    public TimerView(Context context) {
        super(context);

        mContext = context;
        initUI();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        initUI();
    }

    @Override
    public void update(int camera_mode, int displayWidth, int displayHeight, int templateMode) {
    }

    @Override
    public void onPause() {
        // Pausing cancels the visible countdown and clears the counting state.
        hideTimer();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (null != soundPlayer) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.v4_jallarix_cam_timer, this, true);
        timerText1 = (TextView) findViewById(R.id.timer_text1);
        timerText2 = (TextView) findViewById(R.id.timer_text2);
        initAnimation();
        setOnClickListener(this);
        soundPlayer = new SoundPlayer(getResources());
    }

    private void initAnimation() {
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.jallarix_timer_out);
        // Keeps each animation's end state so the outgoing digit stays gone and the incoming one
        // stays in place.
        outAnimation.setFillAfter(true);
        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.jallarix_timer_in);
        inAnimation.setFillAfter(true);
        fadeInAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
    }

    /**
     * On the first tick (values equal to timerDelay), both texts show the same number with no
     * animation; otherwise the previous number animates out over the new one. With timerDelay 5
     * and values 4, "5" leaves and "4" enters. CameraViewState is not updated here.
     */
    public void setTimer(int values) {
        countingDown = true;
        setVisibility(View.VISIBLE);
        int beforevalues = values == timerDelay ? values : values + 1;
        timerText1.setText(String.valueOf(beforevalues));
        timerText2.setText(String.valueOf(values));
        if (values != timerDelay) {
            timerText1.startAnimation(outAnimation);
            timerText2.startAnimation(inAnimation);
        }
    }

    public void showTimer() {
        timerText1.clearAnimation();
        timerText2.clearAnimation();
        timerText1.setText(String.valueOf(timerDelay));
        timerText2.setText(String.valueOf(timerDelay));
        // Resets countdownValue to timerDelay and the texts to the full delay without changing
        // visibility.
        countdownValue = (timerDelay * 10) / 10;
        countingDown = false;
        CameraViewState.getInstance().setTimeCountingDown(countingDown);
    }

    public void hideTimer() {
        countdownValue = (timerDelay * 10) / 10;
        timerText1.setText("");
        timerText2.setText("");
        setVisibility(View.INVISIBLE);
        countingDown = false;
        CameraViewState.getInstance().setTimeCountingDown(countingDown);
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    public void setTimerListener(TimerListener timerListener) {
        // The preference is read only here, so a later change shows in getTimerValue but not in
        // timerDelay until this is called again.
        timerDelay = AppPreferencesSetting.getInstance().getAppSettingInt(
                "pref_timer_onoff_value_key", 3);
        this.timerListener = timerListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The guard keeps a second tick thread from starting during a countdown, and the flag is
     * published before the thread runs.
     */
    public void startTimer() {
        if (!countingDown) {
            countingDown = true;
            CameraViewState.getInstance().setTimeCountingDown(countingDown);
            Thread thread = new Thread(new TimerTickRunnable(this));
            thread.start();
        }
    }

    public int getTimerValue() {
        return AppPreferencesSetting.getInstance().getAppSettingInt(
                "pref_timer_onoff_value_key", 3);
    }

    /**
     * Linear search: 10 gives 2, while 7 and 3 both give 0.
     */
    private int getIndex(int value) {
        for (int i = 0; i < TIMER_OPTIONS.length; i++) {
            if (TIMER_OPTIONS[i] == value) {
                return i;
            }
        }

        return 0;
    }

    public interface TimerListener {
        public void onTimerComplete();
    }

    static class TimerHandler extends Handler {
        final WeakReference<TimerView> viewRef;

        public TimerHandler(TimerView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<TimerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, the message is dropped.
            TimerView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_TICK:
                        view.setTimer(msg.arg1);
                        if (view.soundPlayer != null) {
                            view.soundPlayer.playSound(4100);
                        }
                        break;
                    case MSG_COMPLETE:
                        // hideTimer clears countingDown before the listener runs, so the listener
                        // sees the timer as idle.
                        view.hideTimer();
                        if (view.timerListener != null) {
                            view.timerListener.onTimerComplete();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

}
