/*
 * Wires the login screen's views to MobilePhoneLoginActivity: it assigns the phone and password
 * EditText fields and attaches click listeners to the login, close, privacy and forgot-password
 * views. bind must run before the activity touches those fields, and unbind clears the fields
 * afterwards.
 */
package com.dordeno.camdy.page.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;

public class MobilePhoneLoginActivity$$ViewBinder<T extends MobilePhoneLoginActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout lacking any of these ids makes binding fail. The
     * description string names the field or method in that error. Each listener gets both this
     * binder and the target activity.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.etInputPhone = ((EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.input_phone, "field 'etInputPhone'"),
                R.id.input_phone, "field 'etInputPhone'"));
        target.etInputPsw = ((EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.input_psw, "field 'etInputPsw'"),
                R.id.input_psw, "field 'etInputPsw'"));
        ((View) finder.findRequiredView(source, R.id.layout_login_btn, "method 'onLoginClick'")).setOnClickListener(   new LoginButtonClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.login_btn_close, "method 'onCloseClick'")).setOnClickListener(
                new CloseButtonClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.text_terms_and_privacy, "method 'onPrivacyClick'")).setOnClickListener(
                new PrivacyClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.layout_forget_password, "method 'onForgetPasswordClick'")).setOnClickListener(
                new ForgetPasswordClickListener(this, target));
    }

    /**
     * Only the two EditText fields are cleared; the click listeners set in bind stay on their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.etInputPhone = null;
        target.etInputPsw = null;
    }
}
