package com.dordeno.camdy;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.UploadingEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.home.HomeFragment;
import com.dordeno.camdy.page.home.PersonalFragment;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.jallarix.videoeditor.util.Constants;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.ActivityMgr;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.template.TemplateConstDef;
import com.dordeno.socialframework.commonservice.device.DeviceIntentMgr;
import com.dordeno.socialframework.commonservice.support.SupportIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.splash.SplashInfoManager;
import com.dordeno.socialframework.productservice.template.TemplateIntentMgr;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The app's main screen: the home tab and my page, with the record button between them. On start
 * it registers the device, silently logs the stored account in again, syncs the pushed music
 * templates and refreshes the splash list.
 */
public class MainActivity extends BaseActivity {

    static final int MSG_CHECK_SPLASH = 0;
    /** Re-login and push template sync run at most once a day. */
    private static final long SYNC_INTERVAL = 24 * 3600 * 1000L;

    Handler handler;
    private View tabHome;
    private View tabMine;
    private HomeFragment homeFragment;
    private PersonalFragment personalFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.main_activity_layout;
    }

    @Override
    protected void afterViewCreated() {
        CDI.singleton().inject(this);
        Constants.mScreenSize = DeviceInfo.getScreenSize(this);
        handler = new MainHandler(this);
        tabHome = findViewById(R.id.main_tab_home);
        tabMine = findViewById(R.id.main_tab_mine);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        };
        tabHome.setOnClickListener(tabListener);
        tabMine.setOnClickListener(tabListener);
        findViewById(R.id.main_btn_record).setOnClickListener(tabListener);
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        personalFragment = (PersonalFragment) getSupportFragmentManager().findFragmentByTag("mine");
        selectTab(personalFragment != null && !personalFragment.isHidden());

        DeviceIntentMgr.register(this, new DeviceIdObserver(this));
        reloginWithStoredAccount();
        syncPushTemplates();
        SupportIntentMgr.getSplashScreen(this, new DelayedMessageObserver(this));
        if (UserInfoMgr.getInstance().isAccountRegister(this)) {
            UserIntentMgr.getExtendInfo(this, UserInfoMgr.getInstance().getStudioUID(this), new MainSocialObserver(this));
        }
        checkAlwaysFinishActivities();
    }

    void onTabClick(View v) {
        if (v.getId() == R.id.main_btn_record) {
            if (UserInfoMgr.getInstance().isAccountRegister(this)) {
                ActivityMgr.launchCamera(this);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            return;
        }
        boolean mine = v == tabMine;
        if (mine != tabMine.isSelected()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("tab", mine ? "我的" : "首页");
            UserBehaviorLog.onKVObject(this, "Home_Tab_Change", map);
            selectTab(mine);
        }
    }

    /**
     * Shows one tab's fragment and hides the other; each fragment is created on first show and
     * kept, so its page state survives switching.
     */
    private void selectTab(boolean mine) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mine && personalFragment == null) {
            personalFragment = new PersonalFragment();
            ft.add(R.id.main_fragment_container, personalFragment, "mine");
        } else if (!mine && homeFragment == null) {
            homeFragment = new HomeFragment();
            ft.add(R.id.main_fragment_container, homeFragment, "home");
        }
        Fragment shown = mine ? personalFragment : homeFragment;
        Fragment hidden = mine ? homeFragment : personalFragment;
        ft.show(shown);
        if (hidden != null) {
            ft.hide(hidden);
        }
        ft.commitAllowingStateLoss();
        tabHome.setSelected(!mine);
        tabMine.setSelected(mine);
    }

    /**
     * A video handed to upload brings this screen forward: the home tab shows its upload row.
     */
    public void onEventMainThread(UploadingEvent event) {
        selectTab(false);
    }

    /**
     * Logs the signed-in account in again with the stored SNS credentials, so the token is fresh;
     * ReloginObserver stores the new token and the time.
     */
    private void reloginWithStoredAccount() {
        String uid = UserInfoMgr.getInstance().getStudioUID(this);
        if (uid == null || !DateUtil.compareTimeByNow(AppSPrefs.getLong("home_relogin_time"), SYNC_INTERVAL)) {
            return;
        }
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(BaseProviderUtils.getTableUri("SNS"), null, "_id = ?", new String[]{uid}, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                UserIntentMgr.login(this, String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))),
                        cursor.getString(cursor.getColumnIndex("uid")), cursor.getString(cursor.getColumnIndex("pwd")),
                        KeyValueMgr.get(this, "device_id"), new ReloginObserver(this, resolver));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Asks for the pushed music templates; PushTemplateObserver installs them and stores the time.
     */
    private void syncPushTemplates() {
        String last = AppPreferencesSetting.getInstance().getAppSettingStr("key_pref_push_item_last_time", "0");
        if (DateUtil.compareTimeByNow(Long.parseLong(last), SYNC_INTERVAL)) {
            TemplateIntentMgr.getTemplatePush(this, TemplateConstDef.TEMPLATE_INFO_TCID_MUSIC,
                    new PushTemplateObserver(this, JallaRixApp.mAppContext.getmVEEngine()));
        }
    }

    /**
     * With "Don't keep activities" on, every screen left is destroyed; the user is offered the
     * developer settings to turn it off.
     */
    private void checkAlwaysFinishActivities() {
        if (Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) != 0) {
            new MaterialDialog.Builder(this).title(R.string.camdy_str_main_dev_tips_title)
                    .content(R.string.camdy_str_main_dev_tips_content)
                    .positiveText(R.string.camdy_str_main_dev_tips_go)
                    .onPositive(new DevSettingsDialogCallback(this))
                    .cancelListener(new DialogCancelListener(this))
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    static class MainHandler extends Handler {
        private final WeakReference<MainActivity> mActivityRef;

        MainHandler(MainActivity activity) {
            mActivityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_CHECK_SPLASH) {
                // The splash list was refreshed: fetch the images the next start may show, and
                // drop those long expired.
                SplashInfoManager.checkSplashLocalReady(activity, true);
            }
        }
    }
}
