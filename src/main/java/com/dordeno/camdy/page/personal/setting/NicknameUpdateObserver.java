/*
 * Receives the nickname update result after dismissing the progress dialog. Status 131072 counts
 * as success: it toasts, returns the new name under nickname_string with result code -1 (OK) and
 * finishes the editor. Any other status parses the raw response from the bundle to pick a toast,
 * and the editor stays open.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;

class NicknameUpdateObserver implements BaseSocialObserver
{
    final NicknameEditor editor;
    final String name;
    
    NicknameUpdateObserver(final NicknameEditor editor, final String name) {
        this.editor = editor;
        this.name = name;
    }
    
    @Override
    public void onNotify(final Context context, final String s, final int n, final Bundle bundle) {
        DialogueUtils.dismissModalProgressDialogue();
        if (n == 131072) {
            ToastUtils.show(this.editor, R.string.camdy_str_update_info_success, 0);
            final Intent intent = new Intent();
            // This key matches the one SettingClickListener puts in the launching intent.
            intent.putExtra("nickname_string", this.name);
            this.editor.setResult(-1, intent);
            this.editor.finish();
        }
        else {
            // A missing errCode reads as 0 through optInt and falls to the generic failure toast.
            final String string = bundle.getString("Notifier_RawData");
            try {
                // Error code 109: the nickname is already taken
                if (NBSJSONObjectInstrumentation.init(string).optInt("errCode") == 109) {
                    ToastUtils.show(this.editor, R.string.camdy_str_update_nickname_exist, 0);
                }
                else {
                    ToastUtils.show(this.editor, R.string.camdy_str_update_info_fail, 0);
                }
            }
            catch (JSONException ex) {
                // If the raw text does not parse as JSON, only the stack trace is printed and no
                // toast appears.
                ex.printStackTrace();
            }
        }
    }
}
