/*
 * Receives the result of an address update and reports it on the editor. The progress dialog is
 * dismissed first. Status 131072 shows the success toast and posts a ChangeLocalEvent carrying the
 * address this observer was built with, and any other status shows the failure toast. The editor
 * is finished in both cases.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.event.ChangeLocalEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

class AddressUpdateObserver implements BaseSocialObserver
{
    final String address;
    final AccountInfoAddressEditor editor;
    
    AddressUpdateObserver(final AccountInfoAddressEditor editor, final String address) {
        this.editor = editor;
        this.address = address;
    }
    
    @Override
    public void onNotify(final Context context, final String s, final int n, final Bundle bundle) {
        DialogueUtils.dismissModalProgressDialogue();
        if (n == 131072) {
            ToastUtils.show(this.editor, R.string.camdy_str_update_info_success, 0);
            EventBus.post(new ChangeLocalEvent(this.address));
        }
        else {
            ToastUtils.show(this.editor, R.string.camdy_str_update_info_fail, 0);
        }
        this.editor.finish();
    }
}
