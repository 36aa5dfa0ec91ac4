/*
 * Back-navigation click handler for the address editor; it reads the adapter's current mode to
 * choose between leaving the editor and going from the city list back to the province list.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AccountAddressClickListener implements View.OnClickListener {
    final AccountInfoAddressEditor editor;

    AccountAddressClickListener(AccountInfoAddressEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // mode 0: province list, leave the editor; mode 1: city list, go back to provinces
        if (editor.mAddressAdapter.getMode() == 0) {
            // Result code 0 is Activity.RESULT_CANCELED, so the caller gets no address back; any
            // mode other than 0 or 1 does nothing.
            editor.setResult(0, null);
            editor.finish();
        } else if (editor.mAddressAdapter.getMode() == 1) {
            editor.mAddressAdapter.changeToProvinceList(editor.mProvinceList);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
