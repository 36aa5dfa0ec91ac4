/*
 * Shows the app's version name, formatted into a string resource, under a toolbar whose back icon
 * closes the screen through AboutUsCloseListener. The start, stop, post-create and post-resume
 * callbacks each report this class's simple name to the tracing agent before calling super.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.jallarix.common.ComUtil;

/**
 * About the app: its name and version.
 */
@NBSInstrumented
public class AboutUsEditor extends BaseActivity implements TraceFieldInterface {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void afterViewCreated() {
        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        // The listener holds this activity so that it can close it.
        toolbar.setNavigationOnClickListener(new AboutUsCloseListener(this));
        ((TextView) findViewById(R.id.text_version)).setText(getString(R.string.camdy_str_about_version, ComUtil.getAppVersionName(this)));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The event is reported before super, as in the other callbacks.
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
