/*
 * Dialog cancel callback tied to an address editor; its onCancel body is empty, so cancelling
 * changes no editor state.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.DialogInterface;

class AddressCancelListener implements DialogInterface.OnCancelListener
{
    final AccountInfoAddressEditor editor;
    
    AddressCancelListener(final AccountInfoAddressEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
    }
}
