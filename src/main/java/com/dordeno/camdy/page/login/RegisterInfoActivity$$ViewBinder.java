/*
 * Binds RegisterInfoActivity's fields and click handlers to the layout, mirroring the activity's
 * @Bind and @OnClick annotations. bind looks up each required view by id, casts it into the
 * target's field, and attaches debounced listeners to the avatar and done buttons. unbind later
 * clears the fields.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordeno.camdy.R;

public class RegisterInfoActivity$$ViewBinder<T extends RegisterInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every id here must exist in layout_register_info.
    view = finder.findRequiredView(source, R.id.setting_popup_chooser_view, "field 'mPopupView'");
    target.mPopupView = finder.castView(view, R.id.setting_popup_chooser_view, "field 'mPopupView'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatar' and method 'onChooseAvatar'");
    target.mAvatar = finder.castView(view, R.id.img_avatar, "field 'mAvatar'");
    // The avatar view is both stored in mAvatar and given a click listener that opens the chooser
    // popup through onChooseAvatar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onChooseAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.gender_layout, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.gender_layout, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.gender_man, "field 'manRadioBtn'");
    target.manRadioBtn = finder.castView(view, R.id.gender_man, "field 'manRadioBtn'");
    view = finder.findRequiredView(source, R.id.input_nickname, "field 'nicknameET'");
    target.nicknameET = finder.castView(view, R.id.input_nickname, "field 'nicknameET'");
    view = finder.findRequiredView(source, R.id.layout_tips, "field 'tipsTV'");
    target.tipsTV = finder.castView(view, R.id.layout_tips, "field 'tipsTV'");
    // The done button is looked up only to attach its listener and is stored in no field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onDone'");
    view.setOnClickListener(new DoneClickListener(this, target));
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mPopupView = null;
    target.mAvatar = null;
    target.radioGroup = null;
    target.manRadioBtn = null;
    target.nicknameET = null;
    target.tipsTV = null;
  }
}
