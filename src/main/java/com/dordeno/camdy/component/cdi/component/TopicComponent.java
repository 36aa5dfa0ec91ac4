/*
 * Declares a per-activity Dagger component over AppComponent with ActivityModule and TopicModule
 * that injects HotTopicFragment and TopicParticipatorListActivity. DaggerTopicComponent implements
 * it and answers the inherited context() through TopicContextFactory.
 */
package com.dordeno.camdy.component.cdi.component;

import com.dordeno.camdy.component.cdi.PerActivity;
import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.TopicModule;
import com.dordeno.camdy.page.topic.TopicParticipatorListActivity;
import com.dordeno.camdy.page.topic.newcategory.HotTopicFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class,
        modules = {ActivityModule.class, TopicModule.class})
public interface TopicComponent extends AppComponent {
    void inject(HotTopicFragment hotTopicFragment);

    void inject(TopicParticipatorListActivity topicParticipatorListActivity);

}
