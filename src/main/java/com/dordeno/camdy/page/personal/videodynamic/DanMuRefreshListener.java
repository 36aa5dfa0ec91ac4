/*
 * Pages a DanMuFragment's comment-message list on pull-to-refresh. Pulling down resets the
 * fragment's page to 0 and requests from the start with an empty id. Pulling up advances the page
 * and requests the messages that follow the last loaded item's id.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.widget.ListView;

import com.dordeno.camdy.widget.pullrefresh.PullToRefreshBase;

class DanMuRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final DanMuFragment danMuFragment;
  DanMuRefreshListener(DanMuFragment danMuFragment) {
    this.danMuFragment = danMuFragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    danMuFragment.page = 0;
    danMuFragment.friendPresenter.requestFriendCommentMsgList("");
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Requires at least one loaded item: an empty danmuItemList gives index -1 here and get
    // throws.
    DanmuItem item = (DanmuItem) danMuFragment.danmuItemList.get(danMuFragment.danmuItemList.size() - 1);
    danMuFragment.page++;
    danMuFragment.friendPresenter.requestFriendCommentMsgList(item.getId());
  }
}
