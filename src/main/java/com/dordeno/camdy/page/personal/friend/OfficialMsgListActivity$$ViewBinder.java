/*
 * Connects OfficialMsgListActivity's four @Bind fields to views from its layout, and clears them
 * again. bind looks up each id as a required view and casts it to the field's type. unbind sets
 * the same fields back to null so the activity no longer holds the views.
 */
package com.dordeno.camdy.page.personal.friend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;

public class OfficialMsgListActivity$$ViewBinder<T extends OfficialMsgListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A required lookup fails with the quoted field description when the id is absent from the
        // source, and the cast fails when the view has a different type.
        target.pullToRefreshListView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.pull_to_refresh_list_view, "field 'pullToRefreshListView'"), R.id.pull_to_refresh_list_view, "field 'pullToRefreshListView'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_view_title, "field 'title'"), R.id.text_view_title, "field 'title'");
        target.mToolbar = (ExToolbar) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'"), R.id.tool_bar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshListView = null;
        target.recyclerView = null;
        target.title = null;
        target.mToolbar = null;
    }
}
