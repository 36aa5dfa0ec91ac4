/*
 * Text watcher built for the feedback activity; all three callbacks have empty bodies, so typing
 * in the watched field gets no reaction from this class.
 */
package com.dordeno.camdy.page.personal.setting;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher
{
    final SettingFeedbackActivity activity;
    
    FeedbackTextWatcher(final SettingFeedbackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
