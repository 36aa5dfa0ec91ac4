/*
 * Called when the adapter needs more hot videos. If the fragment's bHasMore is set, it advances
 * page and requests that page; otherwise it ends the adapter's loading state and fetches nothing.
 */
package com.dordeno.camdy.page.topic;

import com.dordeno.camdy.page.topic.adapter.BaseLoadingAdapter;

class HotVideoLoadingListener implements BaseLoadingAdapter.OnLoadingListener {
    final HotVideoFragment fragment;

    HotVideoLoadingListener(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void loading() {
        if (fragment.bHasMore) {
            HotVideoFragment hotVideoFragment = fragment;
            hotVideoFragment.page++;
            hotVideoFragment.requestTopicVideoList(hotVideoFragment.page);
        } else {
            fragment.moreAdapter.setLoadingComplete();
        }
    }
}
