/*
 * Loads the next page of newest videos when the adapter asks. With bHasMore true it bumps page and
 * requests it, for example page 2 after page 1; otherwise it only ends the adapter's loading
 * state.
 */
package com.dordeno.camdy.page.topic;

import com.dordeno.camdy.page.topic.adapter.BaseLoadingAdapter;

class NewVideoLoadingListener implements BaseLoadingAdapter.OnLoadingListener {
    final NewVideoFragment fragment;

    NewVideoLoadingListener(NewVideoFragment newVideoFragment) {
        this.fragment = newVideoFragment;
    }

    @Override
    public void loading() {
        if (fragment.bHasMore) {
            NewVideoFragment newVideoFragment = fragment;
            newVideoFragment.page++;
            newVideoFragment.requestTopicVideoList(newVideoFragment.page);
        } else {
            fragment.moreAdapter.setLoadingComplete();
        }
    }
}
