/*
 * Profile setup screen after an SNS registration that collects a nickname, a gender code and an
 * avatar, then sends them to the user service. After the views are bound, afterViewCreated runs
 * injection and initView, which fills the nickname from the intent and wires the avatar popup and
 * the gender listener. Avatar picks go through UploadHander and onActivityResult, and the final
 * avatar URL arrives as an UpdateAvatarEvent. onDone validates the input, shows progress through
 * RegisterHandler and calls UserIntentMgr.update, whose UpdateInfoObserver posts the result back
 * to the same handler.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.LoginExitEvent;
import com.dordeno.camdy.component.event.UpdateAvatarEvent;
import com.dordeno.camdy.component.handler.UploadHander;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.PopupChooserView;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class RegisterInfoActivity extends BaseActivity implements TraceFieldInterface{

    @Bind(R.id.setting_popup_chooser_view)
    PopupChooserView mPopupView;

    @Bind(R.id.img_avatar)
    RoundImageView mAvatar;

    @Bind(R.id.gender_layout)
    RadioGroup radioGroup;

    @Bind(R.id.gender_man)
    RadioButton manRadioBtn;

    @Bind(R.id.input_nickname)
    EditText nicknameET;

    @Bind(R.id.layout_tips)
    TextView tipsTV;

    private final String TAG = RegisterInfoActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult switches on; REQUESTCODE_NICKNAME_INFO is one past
     * CHOOSE_BIG_PICTURE, which gives 12102.
     */
    public static final int CAMERA_REQUEST_CODE = 12099;
    public static final int IMAGE_REQUEST_CODE = 12098;
    public static final int CHOOSE_BIG_PICTURE = 12101;
    public static final int REQUESTCODE_NICKNAME_INFO = CHOOSE_BIG_PICTURE + 1;

    Context mContext;
    private Bitmap portraitBitmap = null;
    /**
     * Server gender code: "0" male, "1" female, "2" secret. It starts at "0" to match the man
     * radio button that initView checks.
     */
    String gender = "0";

    private String loginTypeCode = String.valueOf(3);

    @Override
    protected int getContentViewId() {
        return R.layout.layout_register_info;
    }

    /**
     * UpdateInfoObserver posts the literal 4099 for MSG_UPDATE_RESULT, so these values must stay
     * in step with it.
     */
    private static final int MSG_DISMISS = 4097;
    private static final int MSG_SHOW_PROGRESS = 4098;              // 显示进度条
    private static final int MSG_UPDATE_RESULT = 4099;              // 更新结果：成功或失败
    private static final int MSG_RESERVED = 4100;

    /**
     * Holds the activity only weakly, so a queued message does not keep a destroyed screen alive;
     * messages that arrive after the activity is gone are dropped.
     */
    static class RegisterHandler extends Handler
    {
        private WeakReference<RegisterInfoActivity> mActivityRef;
        public RegisterHandler(RegisterInfoActivity activity)
        {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterInfoActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_RESULT:
                    DialogueUtils.cancelModalProgressDialogue();

                    // msg.obj must hold a Boolean, because unboxing a missing obj would throw
                    // here.
                    boolean result = (boolean) msg.obj;
                    if (result == true) {
                        // On success the home refresh flag is stored and LoginExitEvent is posted
                        // before this screen finishes.
                        AppSPrefs.setBoolean("flag_home_topic_refresh", true);
                        EventBus.post(new LoginExitEvent());
                        activity.finish();
                    } else {
                        ToastUtils.show(activity, R.string.camdy_str_update_info_fail, Toast.LENGTH_LONG);
                    }
                    break;
                case MSG_SHOW_PROGRESS:
                    // Cancelling this dialog finishes the activity through ExitOnCancelListener.
                    DialogueUtils.showModalProgressDialogue(
                            activity, R.string.jallarix_str_com_wait_tip,
                            new ExitOnCancelListener(this,activity),
                            true
                    );
                    break;
                // MSG_DISMISS, MSG_RESERVED and any other code do nothing here.
                default:
                    break;
            }

        }
    }

    /**
     * Created in initView; it must exist before onDone runs, because UpdateInfoObserver posts to
     * it without a null check.
     */
    RegisterHandler handler;

    private String deviceId;
    private String nickname;
    private String mStrAccessToken;
    private String avatarUrl;
    private String uid;

    private String userId;
    private String backgroundUrl;

    /**
     * Shared with PopupModeClickListener, which forwards each popup choice to it.
     */
    UploadHander mUploadHandler;
    @Override
    protected void afterViewCreated() {
        // mContext is set before initView so that the listeners attached there can read it when
        // they fire.
        CDI.singleton().inject(this);
        mContext = this;
        initView();
    }

    private void initView() {
        handler = new RegisterHandler(this);

        // uid comes only from the intent's "id" extra; without it onDone shows a toast and closes
        // the screen.
        uid = getIntent().getStringExtra("id");
        nickname = getIntent().getStringExtra("nickName");
        nicknameET.setText(nickname);

        // Looked up again by the same id the binder uses, then given the popup listener and its
        // two entries.
        mPopupView = (PopupChooserView) findViewById(R.id.setting_popup_chooser_view);
        mPopupView.setOnEditModeClickListener(mOnPopupListener);
        mPopupView.addChildView(0, R.string.vs_str_setting_take_photos, R.color.vs_color_ff666666, 0);
        mPopupView.addChildView(1, R.string.vs_str_setting_select_photo_from_gallery, R.color.vs_color_ff666666, 1);
        mPopupView.setPopupMarginBottom(0);

        mUploadHandler = new UploadHander(this);
        mUploadHandler.setIsChangeAvatar(true);
        mUploadHandler.setFromPersonalCenter(false);
        mAvatar.setOval(true);
        // Checking the man button before the listener is attached keeps this default choice from
        // logging a Setting_gender event.
        manRadioBtn.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
    }
    @OnClick(R.id.img_avatar)
    protected void onChooseAvatar() {
        // The null check covers a click that arrives after unbind has cleared the field.
        if (mPopupView != null) {
            mPopupView.show(true);
        }
    }

    @OnClick(R.id.btn_done)
    protected void onDone() {

        // The nickname is trimmed, so a name made only of spaces counts as empty.
        nickname = nicknameET.getText().toString().trim();

        // Checks run in order and stop at the first failure. For example, with nickname "  " and a
        // valid uid, the nickname toast shows and nothing is sent.
        if (TextUtils.isEmpty(gender)) {
            ToastUtils.show(this, R.string.camdy_str_register_choose_gender, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(this, R.string.camdy_str_nickname_null, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(uid)) {
            // A missing uid cannot be fixed on this screen, so the screen closes after the toast.
            ToastUtils.show(this, R.string.camdy_str_userid_is_null, Toast.LENGTH_SHORT);
            finish();
        } else{
            UserBehaviorLog.onKVObject(mContext,"Setting_Profile_Done",new HashMap<>());
            // Progress goes up before the request is sent; the MSG_UPDATE_RESULT message later
            // cancels it.
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_PROGRESS));

            deviceId = KeyValueMgr.get(this, "device_id");

            Map<String, String> userParams = new HashMap<>();
            userParams.put("nickname", nickname);
            // avatarUrl stays null unless an UpdateAvatarEvent has arrived, so the update can
            // carry a null avatar URL.
            userParams.put("avatarurl", avatarUrl);
            userParams.put("gender", gender);
            UserIntentMgr.update(this, userParams, new UpdateInfoObserver(this));
        }
    }


    /**
     * This field initialiser runs at construction, before initView hands the listener to the
     * popup.
     */
    private PopupChooserView.OnEditModeClickListener mOnPopupListener = new PopupModeClickListener(this);

    /**
     * An empty or null url is ignored. Otherwise the url becomes the avatar that onDone sends and
     * is loaded into the round image, with a placeholder drawable.
     */
    public void onEventMainThread(UpdateAvatarEvent event) {
        if (!TextUtils.isEmpty(event.url)) {
            avatarUrl = event.url;
            NetImageUtils.loadImage(R.drawable.vivasam_currency_icon_photos, avatarUrl, mAvatar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each case decides from data or from the capture file, not from resultCode; a camera
        // return with no file at the temp path shows the capture-failed toast.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE: {
                if (data != null) {
                    Uri uri = data.getData();
                    mUploadHandler.cropLargePhoto(uri);
                }
                break;
            }

            case CAMERA_REQUEST_CODE: {
                String tempCapturePath = mUploadHandler.getTempCapturePath();
                if (!FileUtils.isFileExisted(tempCapturePath)) {
                    ToastUtils.show(this, R.string.jallarix_str_studio_account_portrait_capture_failed, Toast.LENGTH_LONG);
                    break;
                }
                Uri uri = Uri.fromFile(new File(tempCapturePath));
                mUploadHandler.cropLargePhoto(uri);
                break;
            }

            case CHOOSE_BIG_PICTURE: {
                LogUtils.i(TAG, "CHOOSE_BIG_PICTURE: data = " + data);
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The cropped image is decoded from UploadHander's temp crop path; the intent
                    // extras are not read.
                    Bitmap photoBitmap = NBSBitmapFactoryInstrumentation
                            .decodeFile(mUploadHandler.getTempCropPath());

                    if (photoBitmap != null) {

                        portraitBitmap = photoBitmap;
                        // 刷新UI界面头像背景
                        mUploadHandler.setPortraitDrawable(photoBitmap, false);
                        // The camera temp file is deleted only after the cropped bitmap has
                        // decoded.
                        FileUtils.deleteFile(mUploadHandler.getTempCapturePath());
                    }
                }
                break;
            }

            default:
                break;
        }
    }


    /**
     * These four lifecycle overrides report to the monitoring agent before calling super.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
