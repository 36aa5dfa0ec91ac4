/*
 * Supplies DaggerTopicComponent.context() by asking the AppComponent taken from the builder, and
 * rejects null results.
 */
package com.dordeno.camdy.component.cdi.component;

import android.content.Context;

import dagger.internal.Factory;

// generated code !
class TopicContextFactory implements Factory<Context> {
    final DaggerTopicComponent topicComponent;
    final DaggerTopicComponent.Builder builder;

    private final AppComponent appComponent;

    TopicContextFactory(DaggerTopicComponent topicComponent, DaggerTopicComponent.Builder builder) {
        this.topicComponent = topicComponent;
        this.builder = builder;
        // Read once, when DaggerTopicComponent.initialize constructs this factory, so build() must
        // already have verified it is non-null.
        this.appComponent = builder.appComponent;
    }

    @Override
    public Context get() {
        Context c = appComponent.context();
        // Null here means the AppComponent broke its non-null contract, so a NullPointerException
        // is thrown.
        if (c == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable component method");
        }
        return c;
    }
}
