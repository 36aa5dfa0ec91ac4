/*
 * Binds the participant list activity's view fields. bind looks up the pull-to-refresh list and
 * the toolbar by id in the given source and casts them into the target's fields; unbind clears
 * both references.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;

public class TopicParticipatorListActivity$$ViewBinder<T extends TopicParticipatorListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted field name is used in that
        // error message.
        view = finder.findRequiredView(source, R.id.list_view, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = finder.castView(view, R.id.list_view, "field 'pullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.tool_bar, "field 'mToolBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the views after unbinding.
        target.pullToRefreshListView = null;
        target.mToolBar = null;
    }
}
