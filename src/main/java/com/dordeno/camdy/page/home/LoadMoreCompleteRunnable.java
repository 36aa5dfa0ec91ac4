/*
 * Runnable that LoadMoreListener posts about one second after a load-more begins. It ends the
 * refresh layout's load-more state and shows a short "load more complete" toast.
 */
package com.dordeno.camdy.page.home;

import android.widget.Toast;

class LoadMoreCompleteRunnable implements Runnable {

    final LoadMoreListener loadMoreListener;

    LoadMoreCompleteRunnable(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void run() {
        loadMoreListener.topicListViewPage2.refreshLayout.loadMoreComplete(true);
        Toast.makeText(loadMoreListener.topicListViewPage2.mContext, "load more complete", Toast.LENGTH_SHORT).show();
    }

}
