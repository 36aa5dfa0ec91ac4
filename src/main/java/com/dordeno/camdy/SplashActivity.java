/*
 * Splash screen: when its view is created it shows the chosen splash image, if there is one, and
 * starts a countdown of 3000 ms with 1000 ms steps. A skip tap calls gotoMain, which posts
 * MSG_GOTO_MAIN to a handler that starts MainActivity and finishes this screen. onDestroy cancels
 * the timer and drops queued messages, so nothing fires after the screen is gone.
 */
package com.dordeno.camdy;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.model.SplashItemInfo;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.socialframework.productservice.splash.SplashInfoManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 启动页: shows the current splash image when one is stored, on disk and not expired, and counts
 * down to MainActivity; the skip text leaves at once.
 */
public class SplashActivity extends BaseActivity {

    static final int MSG_GOTO_MAIN = 4098;
    private static final long SPLASH_TIME = 3000L;

    TextView skipText;
    SplashCountdownTimer timer;
    Handler handler;

    @Override
    protected int getContentViewId() {
        return R.layout.splash_activity_layout;
    }

    @Override
    protected void afterViewCreated() {
        handler = new SplashHandler(this);
        skipText = (TextView) findViewById(R.id.splash_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorLog.onKVObject(SplashActivity.this, "Splash_Skip", new HashMap<String, Object>());
                gotoMain();
            }
        });
        SplashItemInfo item = SplashInfoManager.getCurrentSplashItem(this);
        if (item != null) {
            ImageView image = (ImageView) findViewById(R.id.splash_image);
            // decodeFile gives null when the cached file cannot be read, and that leaves the image
            // view empty.
            image.setImageBitmap(BitmapFactory.decodeFile(SplashInfoManager.getUrlLocalCachePath(item.getImgurl())));
            UserBehaviorLog.onKVObject(this, "Splash_Show", new HashMap<String, Object>());
        }
        timer = new SplashCountdownTimer(this, SPLASH_TIME, 1000L);
        timer.start();
    }

    void gotoMain() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A goto message that is still queued is dropped first, so calls close together queue a
        // single start of MainActivity.
        handler.removeMessages(MSG_GOTO_MAIN);
        handler.sendEmptyMessage(MSG_GOTO_MAIN);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash by back must not open MainActivity afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        // The handler is cleared only after its queue is emptied, and nothing may call gotoMain
        // after this point.
        handler = null;
        super.onDestroy();
    }

    /**
     * The activity is held weakly, so a queued message does not keep a destroyed splash screen in
     * memory. A message that arrives after the activity is collected does nothing.
     */
    static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> mActivityRef;

        SplashHandler(SplashActivity activity) {
            mActivityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivityRef.get();
            if (activity == null || msg.what != MSG_GOTO_MAIN) {
                return;
            }
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
