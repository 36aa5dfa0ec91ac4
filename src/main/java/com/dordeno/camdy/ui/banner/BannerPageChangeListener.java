/*
 * Keeps BannerView's dot indicator and slide direction in step with the ViewPager's selected page;
 * the scroll callbacks are left empty.
 */
package com.dordeno.camdy.ui.banner;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    private final BannerView bannerView;

    BannerPageChangeListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        int count = bannerView.adapter.getCount();
        if (count > 0) {
            // Reduces the pager position to a dot index, e.g. position 7 with 3 banners selects
            // dot 1; the count check avoids a modulo by zero.
            bannerView.setCurDot(position % count);
        }
        // This comparison must run before currentPosition is overwritten below; an equal position
        // counts as forward.
        if (position >= bannerView.currentPosition) {
            bannerView.slideForward = true;
        } else {
            bannerView.slideForward = false;
        }
        bannerView.currentPosition = position;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
