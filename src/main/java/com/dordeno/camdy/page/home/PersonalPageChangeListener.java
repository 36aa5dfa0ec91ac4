/*
 * Page-change listener for the personal fragment's pager. When a page is selected, it resumes that
 * page's view and updates the tab layout to match, inside trace engine enter and exit calls.
 */
package com.dordeno.camdy.page.home;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.ui.ViewPagerItemBase;

class PersonalPageChangeListener implements ViewPager.OnPageChangeListener {
    final PersonalFragment fragment;

    PersonalPageChangeListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        ((ViewPagerItemBase) fragment.mViewList.get(position)).onResume();
        // Runs after the selected page is resumed. mViewList must hold a ViewPagerItemBase at
        // every pager position, or the cast above fails.
        fragment.updateTabLayout(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
