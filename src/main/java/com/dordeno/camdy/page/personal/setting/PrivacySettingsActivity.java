/*
 * Privacy settings screen with three radio groups: chat, friend and permission. At start it
 * injects its UserPresenter, loads the user info for the studio UID, checks the buttons that match
 * the stored setting values, and only then attaches listeners. Each later check change is mapped
 * to one field (friendmsgsetting, friendaddsetting or permittype, with value 1, 2 or 3), logged as
 * a behaviour event and sent through UserPresenter.updateUserExtendInfo. An UpdateExtendEvent
 * handler refreshes the cached user info.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.UpdateExtendEvent;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.presenter.user.UserPresenter;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

@NBSInstrumented
public class PrivacySettingsActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Keys of the extended-info map sent to the presenter; each value is the chosen option number
     * as a string.
     */
    private static final String FRIEND_MSG_SETTING_KEY = "friendmsgsetting";
    private static final String FRIEND_ADD_SETTING_KEY = "friendaddsetting";
    private static final String PERMIT_TYPE_KEY = "permittype";

    /**
     * Empty until init reads the studio UID; onEventMainThread reuses it to reload the same user's
     * info.
     */
    String mUid = "";

    @Bind(R.id.layout_setting_chat)
    RadioGroup mLayoutChat;
    @Bind(R.id.layout_setting_friend)
    RadioGroup mLayoutFriend;
    @Bind(R.id.layout_setting_permission)
    RadioGroup mLayoutPermission;

    @Bind(R.id.btn_setting_chat_one)
    RadioButton btnChatOne;
    @Bind(R.id.btn_setting_chat_two)
    RadioButton btnChatTwo;
    @Bind(R.id.btn_setting_friend_one)
    RadioButton btnFriendOne;
    @Bind(R.id.btn_setting_friend_two)
    RadioButton btnFriendTwo;
    @Bind(R.id.btn_setting_permission_one)
    RadioButton btnPermissionOne;
    @Bind(R.id.btn_setting_permission_two)
    RadioButton btnPermissionTwo;
    @Bind(R.id.btn_setting_permission_three)
    RadioButton btnPermissionThree;

    @Bind(R.id.toolbar_setting)
    ExToolbar mToolBar;
    /**
     * Cached info for mUid, read in init and replaced on each UpdateExtendEvent; only its
     * friendAddSetting, permitType and friendMsgSetting fields are read here.
     */
    UserInfoMgr.UserInfo userInfo;
    /**
     * Set by the inject call in afterViewCreated. It must be set before any radio check change,
     * because the listener calls it.
     */
    @Inject
    UserPresenter userPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Injection runs before init so that userPresenter is set before init attaches the
        // listeners that use it.
        CDI.setting(this).inject(this);
        init();
    }


    private void init() {
        mUid = UserInfoMgr.getInstance().getStudioUID(this);

        userInfo = UserInfoMgr.getInstance().getUserInfo(this, mUid);
        mToolBar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolBar.setNavigationOnClickListener(new PrivacyFinishClickListener(this));


        initView();
    }

    /**
     * Stored settings are applied before the listeners are attached, so checking the initial
     * buttons does not send the unchanged values back as update requests.
     */
    private void initView() {
        applyUserSettings(userInfo);
        mLayoutChat.setOnCheckedChangeListener(new PrivacyCheckedListener());
        mLayoutFriend.setOnCheckedChangeListener(new PrivacyCheckedListener());
        mLayoutPermission.setOnCheckedChangeListener(new PrivacyCheckedListener());
    }

    /**
     * Only the cached userInfo is replaced here; the radio buttons are not re-applied, so they
     * keep their current checks.
     */
    public void onEventMainThread(UpdateExtendEvent event) {
        userInfo = UserInfoMgr.getInstance().getUserInfo(this, mUid);
    }

    /**
     * Holds no state, so each group gets its own instance. Each check change maps the checked
     * button to a single field and logs one event named after that button's group.
     */
    class PrivacyCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            Map<String, String> data = new HashMap<>();
            HashMap<String ,Object> params=new HashMap<>();
            // Ids are compared against the bound buttons in order. At most one branch matches, so
            // data holds at most one entry.
            if (checkedId == btnChatOne.getId()) {
                data.put(FRIEND_MSG_SETTING_KEY, String.valueOf(1));
                params.put("type", "所有人可聊");
                UserBehaviorLog.onKVObject(PrivacySettingsActivity.this, "Chat_Privilege", params);
            }
            else if (checkedId == btnChatTwo.getId()) {
                data.put(FRIEND_MSG_SETTING_KEY, String.valueOf(2));
                params.put("type", "仅好友可聊");
                UserBehaviorLog.onKVObject(PrivacySettingsActivity.this, "Chat_Privilege", params);
            }
            else if (checkedId == btnFriendOne.getId()) {
                data.put(FRIEND_ADD_SETTING_KEY, String.valueOf(1));
                params.put("type", "允许任何人添加");
                UserBehaviorLog.onKVObject(PrivacySettingsActivity.this, "Friens_Added_Privilege", params);
            }
            else if (checkedId == btnFriendTwo.getId()) {
                data.put(FRIEND_ADD_SETTING_KEY, String.valueOf(2));
                params.put("type", "拒绝别人添加");
                UserBehaviorLog.onKVObject(PrivacySettingsActivity.this, "Friens_Added_Privilege", params);
            }
            else if (checkedId == btnPermissionOne.getId()) {
                data.put(PERMIT_TYPE_KEY, String.valueOf(1));
                params.put("type", "所有人可见");
                UserBehaviorLog.onKVObject(PrivacySettingsActivity.this, "My_Sapce_Privilege", params);
            }
            else if (checkedId == btnPermissionTwo.getId()) {
                data.put(PERMIT_TYPE_KEY, String.valueOf(2));
                params.put("type", "陌生人受限");
                UserBehaviorLog.onKVObject(PrivacySettingsActivity.this, "My_Sapce_Privilege", params);
            }
            else if (checkedId == btnPermissionThree.getId()) {
                // Example: checking the third permission button sends {"permittype": "3"} and logs
                // My_Sapce_Privilege with that button's type label.
                data.put(PERMIT_TYPE_KEY, String.valueOf(3));
                params.put("type", "仅好友可见");
                UserBehaviorLog.onKVObject(PrivacySettingsActivity.this, "My_Sapce_Privilege", params);
            }

            // An id that matches no known button, such as -1 when a group is cleared, leaves data
            // empty, and nothing is sent.
            if (!data.isEmpty()) {
                updateUserExtendInfo(data);
            }
        }
    }


    /**
     * Each group is checked only for the values it knows: 1 or 2 for friend and chat, 1 to 3 for
     * permission. Any other value leaves that group unchecked.
     */
    private void applyUserSettings(UserInfoMgr.UserInfo userInfo) {
        if (userInfo.friendAddSetting == 1) {
            btnFriendOne.setChecked(true);
        } else if (userInfo.friendAddSetting == 2) {
            btnFriendTwo.setChecked(true);
        }

        if (userInfo.permitType == 1) {
            btnPermissionOne.setChecked(true);
        } else if (userInfo.permitType == 2) {
            btnPermissionTwo.setChecked(true);
        }
        else if (userInfo.permitType == 3) {
            btnPermissionThree.setChecked(true);
        }

        if (userInfo.friendMsgSetting == 1) {
            btnChatOne.setChecked(true);
        } else if (userInfo.friendMsgSetting == 2) {
            btnChatTwo.setChecked(true);
        }
    }

    private void updateUserExtendInfo(Map<String, String> fields) {
        userPresenter.updateUserExtendInfo(fields);
    }

    /**
     * Template method of {@link Activity#onPostCreate}
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState){
    	// Reports post-create to the trace engine before the superclass handling, in the same way
    	// as the other lifecycle overrides below.
    	NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
    	super.onPostCreate(savedInstanceState);
    }
    
    /**
     * Template method of {@link Activity#onPostResume}
     */
    @Override
    public void onPostResume(){
    	NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
    	super.onPostResume();
    }
    
    /**
     * Template method of {@link Activity#onStart}
     */
    @Override
    public void onStart(){
    	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
		super.onStart();
    }
    
    /**
     * Template method of {@link Activity#onStop}
     */
    @Override
    public void onStop(){
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
		super.onStop();
    }
}
