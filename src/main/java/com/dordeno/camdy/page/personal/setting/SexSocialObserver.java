/*
 * Handles the result notification for a sex update. It always dismisses the modal progress dialog
 * first and finishes the editor last. For state 131072 it shows a success toast and posts
 * UpdateSexEvent with the editor's index and name; for any other state it shows a failure toast.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.event.UpdateSexEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * Social observer
 */
class SexSocialObserver implements BaseSocialObserver {
    final SexEditor editor;

    SexSocialObserver(SexEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onNotify(Context context, String action, int state, Bundle bundle) {
        DialogueUtils.dismissModalProgressDialogue();
        if (state == 131072) {
            ToastUtils.show(editor, R.string.camdy_str_update_info_success, 0);
            EventBus.post(new UpdateSexEvent(editor.mSexIndex, editor.mSexName));
        } else {
            ToastUtils.show(editor, R.string.camdy_str_update_info_fail, 0);
        }
        editor.finish();
    }
}
