/*
 * Keeps the personal page in step with its ViewPager: when a page is selected, that page gets
 * onResume and the tab strip is highlighted for the same index, while scroll events are ignored.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.ui.ViewPagerItemBase;

/**
 * ViewPager的页面切换监听器
 *
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PersonalFragment2 fragment;

    PageChangeListener(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        ((ViewPagerItemBase) fragment.mViewList.get(position)).onResume();
        fragment.updateTabLayout(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
