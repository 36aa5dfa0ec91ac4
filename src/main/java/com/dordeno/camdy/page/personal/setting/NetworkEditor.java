/*
 * Settings screen with two toggles whose states are kept in AppSPrefs under "upload_switch" and
 * "play_switch". afterViewCreated wires the toolbar's back icon to NetworkFinishClickListener and
 * then loads the saved states. Each toggle change writes the new value back and logs a behaviour
 * event, "Setting_WiFi_Upload" or "Setting_WiFi_Play", with an "only WiFi" on/off parameter. The
 * lifecycle overrides report resume, pause, start, stop, post-create and post-resume to
 * UserBehaviorLog and the NBS monitoring agent.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

@NBSInstrumented
public class NetworkEditor extends BaseActivity implements TraceFieldInterface {

    private static final int SEX_INDEX_MAN = 0;
    private static final int SEX_INDEX_WOMAN = 1;
    private static final int SEX_INDEX_SECRET = 2;
    private static final String TAG = NetworkEditor.class.getSimpleName();
    /**
     * Set by NetworkEditor$$ViewBinder, which also attaches this switch's change listener.
     */
    @Bind(R.id.upload_switch)
    ToggleButton mUploadSwitch;
    @Bind(R.id.play_switch)
    ToggleButton mPlaySwitch;
    private ExToolbar mToolbar;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_network_editor;
    }


    @Override
    protected void afterViewCreated() {
        mToolbar = (ExToolbar) findViewById(R.id.toolbar_network_editor);
        mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolbar.setNavigationOnClickListener(new NetworkFinishClickListener(this));
        initSwitchStates();

    }

    /**
     * Reads the stored flags. When nothing has been saved yet, the upload switch starts off and
     * the play switch starts on.
     */
    private void initSwitchStates() {
        mUploadSwitch.setChecked(AppSPrefs.getBoolean("upload_switch", false));
        mPlaySwitch.setChecked(AppSPrefs.getBoolean("play_switch",true));
    }

    @OnCheckedChanged(R.id.upload_switch)
    void OnUploadSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is saved on every change, so initSwitchStates restores it the next time the
        // screen opens.
        AppSPrefs.setBoolean("upload_switch",isChecked);

        HashMap<String,Object> params = new HashMap<>();
        // Example: turning the switch on logs {"only WiFi": "on"} under Setting_WiFi_Upload.
        if (isChecked) {
            params.put("only WiFi", "on");
        } else {
            params.put("only WiFi", "off");
        }
        UserBehaviorLog.onKVObject(this, "Setting_WiFi_Upload", params);
    }

    @OnCheckedChanged(R.id.play_switch)
    void OnPlaySwitchChanged(CompoundButton buttonView, boolean isChecked) {



        // Same flow as the upload switch, but stored under "play_switch", which defaults to true
        // when unset.
        AppSPrefs.setBoolean("play_switch",isChecked);

        HashMap<String, Object> params = new HashMap<>();
        if (isChecked) {
            params.put("only WiFi", "on");
        } else {
            params.put("only WiFi", "off");
        }
        UserBehaviorLog.onKVObject(this, "Setting_WiFi_Play", params);


    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBehaviorLog.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserBehaviorLog.onPause(this);
    }

    /**
     * Template method of {@link Activity#onPostCreate}
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState){
    	// The trace engine is told about post-create before the superclass runs its standard
    	// handling.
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
    	// Start and stop are reported to the application state monitor under the activity's simple
    	// class name.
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
