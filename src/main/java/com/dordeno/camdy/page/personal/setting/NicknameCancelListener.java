/*
 * Cancel callback passed in with the nickname progress dialog, holding the click listener that
 * created it; onCancel has an empty body.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.DialogInterface;

class NicknameCancelListener implements DialogInterface.OnCancelListener
{
    final NicknameClickListener clickListener;
    
    NicknameCancelListener(final NicknameClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
    }
}
