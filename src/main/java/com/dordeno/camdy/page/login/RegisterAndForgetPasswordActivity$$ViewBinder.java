/*
 * Wires the register/reset-password screen's layout views into the activity's fields and sends
 * their clicks to its handler methods. bind finds each view by resource id in the given source and
 * casts it to the field's type. For clickable views it also attaches a listener that calls back
 * into the target activity. unbind clears the same eight view fields, so the target drops its view
 * references. bind must run before the activity reads any of these fields.
 */
package com.dordeno.camdy.page.login;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.ExToolbar;

public class RegisterAndForgetPasswordActivity$$ViewBinder<T extends com.dordeno.camdy.page.login.RegisterAndForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source, and the quoted text names
   * the field or method the view was meant for. Lookups are independent of each other, so their
   * order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_network_editor, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_network_editor, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.protocol_layout, "field 'protocolView' and method 'onPortocolClick'");
    // protocolView is declared as a plain View, so no cast is needed. The same found view then
    // gets the click listener.
    target.protocolView = view;
    // Butterknife's debouncing listener filters rapid repeat clicks, so a double tap does not run
    // onPortocolClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPortocolClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onDoneClick'");
    target.btnDone = finder.castView(view, R.id.btn_done, "field 'btnDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.input_password, "field 'passwordET'");
    target.passwordET = finder.castView(view, R.id.input_password, "field 'passwordET'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'btnGetCode' and method 'onGetCode'");
    target.btnGetCode = finder.castView(view, R.id.get_code, "field 'btnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onGetCode();
      }
    });
    view = finder.findRequiredView(source, R.id.input_phone, "field 'phoneET'");
    target.phoneET = finder.castView(view, R.id.input_phone, "field 'phoneET'");
    view = finder.findRequiredView(source, R.id.input_code, "field 'codeET'");
    target.codeET = finder.castView(view, R.id.input_code, "field 'codeET'");
    // see_pwd has no field. The view is cast to CompoundButton only so that its check-state
    // changes reach onSeePwdSwitch, which receives the button and its new state.
    view = finder.findRequiredView(source, R.id.see_pwd, "method 'onSeePwdSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onSeePwdSwitch(p0, p1);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners attached in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTitleView = null;
    target.protocolView = null;
    target.btnDone = null;
    target.passwordET = null;
    target.btnGetCode = null;
    target.phoneET = null;
    target.codeET = null;
  }
}
