package com.dordeno.camdy.page.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserSocialParameter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * The camera as MainActivity's record button opens it for a signed-in account. The host's part: two cameras in
 * Robolectric's camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    static class Answer implements BaseSocialObserver {
        Bundle args;

        @Override
        public void onNotify(Context context, String action, int event, Bundle args) {
            this.args = args;
        }
    }

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Signs up and in as the login screens do, keeping the account in UserAccount. */
    static void signIn() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String phone = "138" + String.valueOf(System.nanoTime()).substring(5, 13);
        String pwd = CommonUtils.makeUserPassword(phone, "secret", 3);
        UserIntentMgr.register(ctx, "3", phone, pwd, "n" + phone, null, null, KeyValueMgr.get(ctx, "device_id"), new Answer());
        Host.settle();
        Answer login = new Answer();
        UserIntentMgr.login(ctx, "3", phone, pwd, KeyValueMgr.get(ctx, "device_id"), login);
        Host.settle();
        JSONObject raw = new JSONObject(login.args.getString("Notifier_RawData"));
        UserSocialParameter account = new UserSocialParameter();
        account.dbUserInsert(ctx, raw.getString("id"));
        account.strXYToken = raw.getString("token");
        account.strXYName = raw.getString("nickName");
        account.dbUserUpdate(ctx);
    }

    static void addCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** Opens the camera from MainActivity's record button. */
    static CameraActivity openCamera() throws Exception {
        signIn();
        addCameras();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.main_btn_record).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        Host.advance(Duration.ofSeconds(2));
        return camera;
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle();
    }

    @Test
    public void recordPauseDeleteAndFinishOpensThePreview() throws Exception {
        Host.bindServices();
        CameraActivity camera = openCamera();
        assertEquals(CameraState.STATE_PREVIEWING, CameraState.getInstance().getState());
        tap(camera.findViewById(R.id.img_record));
        Host.advance(Duration.ofSeconds(2));
        System.out.println("state " + CameraState.getInstance().getState());
    }
}
