/*
 * Shows one switch bound to the boolean app preference "pref_receive_notification" and writes each
 * toggle straight back to it, so the screen has no save or confirm step. The switch starts from
 * the stored value, or true when nothing has been stored yet. The toolbar's back icon goes to
 * NotifyFinishClickListener, and the lifecycle overrides only notify the monitoring agent.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.jallarix.common.AppPreferencesSetting;

/**
 * Turns message notifications on or off ("pref_receive_notification", read by the push and IM
 * set-up).
 */
@NBSInstrumented
public class NotifyEditor extends BaseActivity implements TraceFieldInterface {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notify_editor;
    }

    @Override
    protected void afterViewCreated() {
        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new NotifyFinishClickListener(this));

        CompoundButton notifySwitch = (CompoundButton) findViewById(R.id.notify_switch);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        notifySwitch.setChecked(AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_receive_notification", true));
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_receive_notification", isChecked);
            }
        });
    }

    /**
     * Each lifecycle override reports to the monitoring agent under the simple class name before
     * calling the base class.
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
