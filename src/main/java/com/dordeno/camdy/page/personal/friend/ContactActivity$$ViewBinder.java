/*
 * Connects a ContactActivity's toolbar, list and letter bar fields to views in the inflated
 * layout, and clears them again. bind looks up each view by its id through the finder and casts it
 * to the field's type, and unbind sets the same three fields back to null.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.BladeView;
import com.dordeno.camdy.widget.ExToolbar;

public class ContactActivity$$ViewBinder<T extends ContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, for the finder's messages about this lookup.
    view = finder.findRequiredView(source, R.id.toolbar_friend, "field 'mToolbar'");
    target.mToolbar = (ExToolbar) finder.castView(view, R.id.toolbar_friend, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.pinnedhead_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.pinnedhead_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mLetterListView, "field 'mLetterListView'");
    target.mLetterListView = (BladeView) finder.castView(view, R.id.mLetterListView, "field 'mLetterListView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mLetterListView = null;
  }
}
