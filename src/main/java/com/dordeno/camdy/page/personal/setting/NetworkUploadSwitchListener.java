/*
 * Forwards a switch's checked-state change to the network editor's OnUploadSwitchChanged, passing
 * the button and new value unchanged; the NetworkEditor$$ViewBinder given is stored too.
 */
package com.dordeno.camdy.page.personal.setting;

import android.widget.CompoundButton;

class NetworkUploadSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final NetworkEditor$$ViewBinder binder;
    final NetworkEditor editor;
    
    NetworkUploadSwitchListener(final NetworkEditor$$ViewBinder binder, final NetworkEditor editor) {
        this.binder = binder;
        this.editor = editor;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        this.editor.OnUploadSwitchChanged(compoundButton, b);
    }
}
