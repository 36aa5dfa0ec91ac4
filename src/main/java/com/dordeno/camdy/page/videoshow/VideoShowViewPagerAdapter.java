/*
 * Pager adapter over a fixed list of prebuilt VideoShowView pages. instantiateItem adds the stored
 * view and returns that view as the key, which is why isViewFromObject compares by identity.
 * destroyItem stops the page through onDestory and removes it from the container, but keeps it in
 * the list so it can be added again later.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class VideoShowViewPagerAdapter extends PagerAdapter {

    private List<VideoShowView> mViewList;

    public void setViewList(List<VideoShowView> list) {
        mViewList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Empty lists and out-of-range positions are ignored; onDestory runs before removal,
        // releasing the page's player.
        if (mViewList != null && mViewList.size() > 0 && position < mViewList.size()) {
            mViewList.get(position).onDestory();
            container.removeView(mViewList.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position), 0);
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns null instead of throwing for an unset or empty list or a position at or beyond the
     * end.
     */
    public VideoShowView getItem(int position) {
        if (mViewList != null && !mViewList.isEmpty() && position < mViewList.size()) {
            return mViewList.get(position);
        }
        return null;
    }
}
