/*
 * Serves a caller-supplied fragment list to a ViewPager. Position n returns the nth fragment and
 * the page count is the list size, so the list's order sets the tab order. The list reference is
 * stored as given, not copied.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 视频信息分tab
 */
public class VideoDynamicAdapter extends FragmentPagerAdapter{

    List<Fragment> fragments;

    public VideoDynamicAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
