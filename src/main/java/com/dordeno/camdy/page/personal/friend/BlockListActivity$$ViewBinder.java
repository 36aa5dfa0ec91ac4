/*
 * Connects the four view fields of BlockListActivity to the views in its layout, then releases
 * them. bind looks each id up in source through the ButterKnife finder and casts the view to the
 * field's type. unbind sets the same fields back to null, so bind must run before the activity
 * touches them.
 */
package com.dordeno.camdy.page.personal.friend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;

public class BlockListActivity$$ViewBinder<T extends com.dordeno.camdy.page.personal.friend.BlockListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error ButterKnife reports when the id is missing
    // from source or has the wrong type.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (ExToolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.text_view_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_list_view, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pull_to_refresh_list_view, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.title = null;
    target.recyclerView = null;
    target.pullToRefreshListView = null;
  }
}
