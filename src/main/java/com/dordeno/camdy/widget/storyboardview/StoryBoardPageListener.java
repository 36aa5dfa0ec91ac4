/*
 * Keeps the story board tabs in step with ViewPager swipes. Only page selection is handled; the
 * scroll callbacks are empty. Each selected page number is passed to selectTab inside
 * NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.camdy.widget.storyboardview;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class StoryBoardPageListener implements ViewPager.OnPageChangeListener {

    final StoryBoardView boardView;

    StoryBoardPageListener(StoryBoardView storyBoardView) {

        this.boardView = storyBoardView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int pageNo) {
        NBSEventTraceEngine.onPageSelectedEnter(pageNo, this);
        // Page numbers are used as tab indexes. This works because initPages adds the new page at
        // 0 and the hot page at 1. selectTab also sets the pager's current item to this same page.
        boardView.selectTab(pageNo);
        NBSEventTraceEngine.onPageSelectedExit();
    }
}
