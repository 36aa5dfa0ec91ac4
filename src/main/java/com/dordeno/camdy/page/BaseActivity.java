/*
 * Base Android activity that fixes the creation order for subclasses and adds event-bus, analytics
 * and destroy-listener plumbing. onCreate registers with EventBus, then calls beforeViewCreated.
 * It then calls setContentView with the subclass layout id, which itself calls beforeViewBind and
 * ButterKnife.bind, and finally calls afterSetContentView and afterViewCreated. onResume and
 * onPause report page and session timing to MobclickAgent. onDestroy unregisters from EventBus
 * before the registered OnDestroyListeners run. It also stores an opaque injector object exposed
 * through HasComponent.
 */
package com.dordeno.camdy.page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.camdy.common.cdi.HasComponent;
import com.dordeno.camdy.common.event.CleanUIEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @des对Activity的进一步封装
 */
public abstract class BaseActivity extends AppCompatActivity implements HasComponent<Object> {
    /**
     * Page name reported to MobclickAgent; filled in lazily by getPageName unless a subclass sets
     * it first.
     */
    protected String pageName;
    /**
     * Stays null until the first addOnDestroyListener call, so null simply means no listeners.
     */
    protected List<OnDestroyListener> onDestroyListeners;
    protected String uniqueId;
    protected TextView titleText;
    protected View titleRightView;

    /**
     * Opaque component object, stored and returned unchanged by setComponent and getComponent.
     */
    protected Object injector;

    /**
     * The layout resource id returned here is inflated by setContentView during onCreate.
     */
    protected abstract int getContentViewId();//获得布局

    /**
     * Called at the end of onCreate(), after the content view has been set and bound.
     */
    protected void afterViewCreated() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work, so a CleanUIEvent can finish the activity from creation
        // on; onDestroy undoes this.
        EventBus.register(this);
        beforeViewCreated();
        setContentView(getContentViewId());
        afterSetContentView();
        afterViewCreated();
    }

    /**
     * 供setContentView执行完后调用
     */
    protected void afterSetContentView() {

    }

    /**
     * Finishes this activity when a CleanUIEvent reaches it through the EventBus registration made
     * in onCreate.
     */
    public void onEventMainThread(CleanUIEvent event) {
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is ignored entirely. titleText is updated only if a subclass has assigned
        // it, because nothing in this class sets it.
        if (title != null) {
            if (titleText != null) {
                titleText.setText(title);
            }
            super.setTitle(title);
        }
    }

    /**
     * Setup initial status
     */
    public void beforeViewCreated() {

    }

    /**
     * final  not allow subclasses override 结合setContentView
     */
    @Override
    public final void setContentView(int layoutResID) {
        // beforeViewBind runs after the layout is inflated but before ButterKnife.bind, so views
        // exist but annotated fields are not yet populated; the method is final, so every subclass
        // goes through this binding.
        super.setContentView(layoutResID);
        beforeViewBind();
        ButterKnife.bind(this);
    }

    public void beforeViewBind() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
        // Listeners run after super.onDestroy, so they see an already destroyed activity.
        notifyOnDestroyListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is reported before the session resume, mirroring onPause, where onPageEnd
        // comes before onPause.
        MobclickAgent.onPageStart(getPageName()); // 统计页面
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);// 统计时长
    }

    protected String getPageName() {
        if (pageName == null) {
            // Cached after the first call. If the class is
            // com.dordeno.camdy.page.camera.CameraActivity in package com.dordeno.camdy, the short
            // name is ".page.camera.CameraActivity".
            pageName = getComponentName().getShortClassName();
        }
        return pageName;
    }

    public String getIdentifier() {
        if (uniqueId == null) {
            // The full class name, so every instance of the same activity class returns the same
            // identifier.
            uniqueId = getComponentName().getClassName();
        }
        return uniqueId;
    }

    /**
     * The View parameter lets this serve as a click handler; it just delegates to onBackPressed.
     */
    public void onBackEvent(View view) {
        onBackPressed();
    }

    public void addOnDestroyListener(OnDestroyListener listener) {
        if (onDestroyListeners == null) {
            onDestroyListeners = new ArrayList<>(2);
        }
        onDestroyListeners.add(listener);
    }

    protected void notifyOnDestroyListener() {
        if (onDestroyListeners == null) {
            return;
        }
        // Listeners run in the order they were added; adding the same listener twice makes it run
        // twice, and the list is not cleared afterwards.
        for (OnDestroyListener destroyListener : onDestroyListeners) {
            destroyListener.onDestroy();
        }
    }

    public interface OnDestroyListener {
        void onDestroy();
    }

    @Override
    public Object getComponent() {
        return injector;
    }

    @Override
    public void setComponent(Object component) {
        injector = component;
    }

    public BaseActivity getActivity() {
        return this;
    }
}
