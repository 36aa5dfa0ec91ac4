/*
 * Declares the Dagger component that injects the main activity, both topic list pages, the
 * personal fragment, the login and registration activities, the others activity and the video
 * dynamic activity; DaggerSingletonComponent implements it. Unlike the other components here it
 * does not extend AppComponent, so it exposes no context() method, even though it depends on
 * AppComponent and uses SingletonModule.
 */
package com.dordeno.camdy.component.cdi.component;

import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.component.cdi.PerActivity;
import com.dordeno.camdy.component.cdi.module.SingletonModule;
import com.dordeno.camdy.page.home.PersonalFragment;
import com.dordeno.camdy.page.home.TopicListViewPage;
import com.dordeno.camdy.page.home.TopicListViewPage2;
import com.dordeno.camdy.page.login.MobilePhoneLoginActivity;
import com.dordeno.camdy.page.login.RegisterAndForgetPasswordActivity;
import com.dordeno.camdy.page.login.RegisterInfoActivity;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = SingletonModule.class)
public interface SingletonComponent {
    /**
     * MainActivity, OthersActivity and the three login activities are served by a no-op injector
     * in the implementation.
     */
    void inject(MainActivity activity);

    void inject(TopicListViewPage page);

    void inject(TopicListViewPage2 page);

    void inject(PersonalFragment fragment);

    void inject(MobilePhoneLoginActivity activity);

    void inject(RegisterAndForgetPasswordActivity activity);

    void inject(RegisterInfoActivity activity);

    void inject(OthersActivity activity);

    void inject(VideoDynamicActivity activity);
}
