/*
 * Forwards a switch's checked-state change to the network editor's OnPlaySwitchChanged with the
 * same button and value; it also holds the NetworkEditor$$ViewBinder passed in.
 */
package com.dordeno.camdy.page.personal.setting;

import android.widget.CompoundButton;

class NetworkPlaySwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final NetworkEditor$$ViewBinder binder;
    final NetworkEditor editor;
    
    NetworkPlaySwitchListener(final NetworkEditor$$ViewBinder binder, final NetworkEditor editor) {
        this.binder = binder;
        this.editor = editor;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        this.editor.OnPlaySwitchChanged(compoundButton, b);
    }
}
