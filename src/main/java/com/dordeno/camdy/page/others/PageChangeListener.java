/*
 * Keeps the other-user page in step with ViewPager swipes. When a page is selected, that page's
 * view gets onResume and the tab strip is redrawn for the same index.
 */
package com.dordeno.camdy.page.others;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.ui.ViewPagerItemBase;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final OthersActivity activity;

    PageChangeListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes mViewList directly and the entry is cast to ViewPagerItemBase, so the
        // list must follow the adapter's page order and every entry must extend that class.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        ((ViewPagerItemBase) this.activity.mViewList.get(position))
                .onResume();
        this.activity.updateTabLayout(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
