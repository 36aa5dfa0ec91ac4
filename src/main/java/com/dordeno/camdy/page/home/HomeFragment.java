/*
 * Builds the home tab: a HomeTopBar above a ViewPager whose two page views are created in
 * afterViewCreated and kept in pages, in adapter order. Page swipes and top-bar tab taps are
 * handled by helper listener classes that are given this fragment. Resume, pause, hide and destroy
 * are passed on to every page, because the pages are plain views with no lifecycle of their own.
 * Being hidden counts as paused.
 */
package com.dordeno.camdy.page.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.ui.HomeTopBar;
import com.dordeno.camdy.ui.ViewPagerItemBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of MainActivity: the top bar over a pager of two pages, the subscribed topic feed (page
 * 0) and explore (page 1). The pages are views, so this fragment hands them its lifecycle.
 */
public class HomeFragment extends BaseFragment {

    /**
     * AppSPrefs key of the one-time guide flag.
     */
    private static final String KEY_GUIDE_SHOWN = "home_guide_shown";

    HomeTopBar mHomeTopBar;
    ViewPager mViewPager;
    /**
     * The index in this list is the pager position. The list is emptied in onDestroy after each
     * page has been destroyed.
     */
    private List<ViewPagerItemBase> pages = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.home_fragment_layout;
    }

    @Override
    public void afterViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mHomeTopBar = (HomeTopBar) view.findViewById(R.id.home_top_bar);
        mViewPager = (ViewPager) view.findViewById(R.id.home_view_pager);

        // The banner in the explore header needs the activity itself as its context.
        pages.add(new TopicListViewPage(getActivity()));
        pages.add(new ExploreViewPage(getActivity()));
        // HomePagerAdapter reads pages directly, so both pages are added before it is set. A later
        // change to the list would need notifyDataSetChanged.
        mViewPager.setAdapter(new HomePagerAdapter());
        mViewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        mHomeTopBar.setListener(new HomeTabSwitchListener(this));

        // The first start shows a tip over the page until it is tapped away.
        if (!AppSPrefs.getBoolean(KEY_GUIDE_SHOWN)) {
            // Assumes the root of home_fragment_layout is a FrameLayout; any other root throws
            // ClassCastException here.
            FrameLayout rootLayout = (FrameLayout) view;
            ImageView guideIcon = new ImageView(getActivity());
            guideIcon.setImageResource(R.drawable.home_guide_tip);
            guideIcon.setOnClickListener(new RemoveViewClickListener(this, rootLayout, guideIcon));
            rootLayout.addView(guideIcon, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The flag is written as soon as the tip is added, so a tip left untapped still never
            // shows on a later start.
            AppSPrefs.setBoolean(KEY_GUIDE_SHOWN, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while another tab hides this fragment. The pages then stay paused
        // until onHiddenChanged(false) resumes them.
        if (!isHidden()) {
            resumePages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pages are paused even when already paused by hiding, so each page's onPause can be
        // called twice in a row.
        for (ViewPagerItemBase page : pages) {
            page.onPause();
        }
    }

    /**
     * MainActivity hides this fragment while my page is shown; coming back resumes the pages.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resumePages();
        } else {
            for (ViewPagerItemBase page : pages) {
                page.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        for (ViewPagerItemBase page : pages) {
            page.onDestroy();
        }
        // Clearing drops the fragment's references to the destroyed page views.
        pages.clear();
        super.onDestroy();
    }

    private void resumePages() {
        for (ViewPagerItemBase page : pages) {
            page.onResume();
        }
    }

    /**
     * Uses the page view itself as the key object, which is why isViewFromObject compares
     * identity. Each view is added to the container in instantiateItem and removed in destroyItem.
     */
    private class HomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is reused each time, so it must have been removed by
            // destroyItem before it can be added again.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
