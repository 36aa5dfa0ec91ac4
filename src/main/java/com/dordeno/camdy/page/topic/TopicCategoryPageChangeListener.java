/*
 * Tells TopicCategoryDetailActivity which pager page was selected so it can switch category, and
 * ignores scroll events. The selection call runs inside the tracing engine's page-selected enter
 * and exit hooks.
 */
package com.dordeno.camdy.page.topic;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicCategoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final TopicCategoryDetailActivity activity;

    TopicCategoryPageChangeListener(TopicCategoryDetailActivity topicCategoryDetailActivity) {
        this.activity = topicCategoryDetailActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        NBSEventTraceEngine.onPageSelectedEnter(i, this);
        // i is the zero-based index of the newly selected page.
        this.activity.changeCategoryPage(i);
        NBSEventTraceEngine.onPageSelectedExit();
    }
}
