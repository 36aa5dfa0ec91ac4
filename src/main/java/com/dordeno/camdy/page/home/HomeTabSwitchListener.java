/*
 * Top bar listener that moves the home pager to page 0 when the left button is tapped and to page
 * 1 when the right button is tapped.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.ui.HomeTopBar;

class HomeTabSwitchListener implements HomeTopBar.HomeTopBarListener {
    final HomeFragment fragment;

    HomeTabSwitchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnClicked() {
        fragment.mViewPager.setCurrentItem(0);
    }

    @Override
    public void onRightBtnClicked() {
        fragment.mViewPager.setCurrentItem(1);
    }
}
