/*
 * Declares a per-activity Dagger component over AppComponent, using ActivityModule and
 * SettingModule, that injects the privacy settings and settings activities. Because it extends
 * AppComponent, it also re-exposes methods such as context().
 */
package com.dordeno.camdy.component.cdi.component;

import com.dordeno.camdy.component.cdi.PerActivity;
import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.SettingModule;
import com.dordeno.camdy.page.personal.setting.PrivacySettingsActivity;
import com.dordeno.camdy.page.personal.setting.SettingActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class,
        modules = {ActivityModule.class, SettingModule.class})
public interface SettingComponent extends AppComponent {

    void inject(PrivacySettingsActivity privacySettingsActivity);

    void inject(SettingActivity settingActivity);
}
