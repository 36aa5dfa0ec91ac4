/*
 * Declares a per-activity Dagger component, built on AppComponent with ActivityModule and
 * PersonModule, that injects members into contact, block list, official message, video dynamic and
 * topic screens. Because it extends AppComponent, it must also expose AppComponent's methods such
 * as context(). PersonContextFactory supplies that method by reading the AppComponent dependency.
 */
package com.dordeno.camdy.component.cdi.component;

import com.dordeno.camdy.component.cdi.PerActivity;
import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.PersonModule;
import com.dordeno.camdy.page.personal.friend.BlockListActivity;
import com.dordeno.camdy.page.personal.friend.ContactActivity;
import com.dordeno.camdy.page.personal.friend.OfficialMsgListActivity;
import com.dordeno.camdy.page.personal.videodynamic.DanMuFragment;
import com.dordeno.camdy.page.personal.videodynamic.LikeFragment;
import com.dordeno.camdy.page.topic.newcategory.HotTopicFragment;
import com.dordeno.camdy.page.topic.newcategory.NewTopicFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class,
        modules = {ActivityModule.class, PersonModule.class})
public interface PersonComponent extends AppComponent {

    void inject(ContactActivity contactActivity);

    void inject(BlockListActivity blockListActivity);

    void inject(DanMuFragment danMuFragment);

    void inject(LikeFragment likeFragment);

    void inject(OfficialMsgListActivity officialMsgListActivity);

    // HotTopicFragment is also listed in TopicComponent, so either component can inject it.
    void inject(HotTopicFragment hotTopicFragment);

    void inject(NewTopicFragment newTopicFragment);

}
