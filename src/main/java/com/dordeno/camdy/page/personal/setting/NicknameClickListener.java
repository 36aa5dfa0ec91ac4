/*
 * Handles the nickname screen's back and confirm buttons. Back closes with result code 0, the
 * canceled code. Confirm validates the name using the character count that the text watcher keeps
 * in mTextCount, then shows the progress dialog, calls updateNickname and logs a Set_Profile_Name
 * event.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class NicknameClickListener implements View.OnClickListener
{
    final NicknameEditor editor;
    
    NicknameClickListener(final NicknameEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.equals(this.editor.mBackBtn)) {
            this.editor.setResult(0);
            this.editor.finish();
        }
        else if (view.equals(this.editor.mConfirmBtn)) {
            final String string = this.editor.mNicknameEdit.getText().toString().trim();
            // Bounds are inclusive: a count of 4 or 20 passes, while 3 or 21 gets a long toast;
            // the count comes from mTextCount, not from the trimmed string.
            if (this.editor.mTextCount < 4) {
                Toast.makeText(this.editor, R.string.jallarix_str_community_name_is_short, 1).show();
            }
            else if (this.editor.mTextCount > 20) {
                Toast.makeText(this.editor, R.string.jallarix_str_community_name_is_long, 1).show();
            }
            else if (this.editor.mOriginalNickname.equals(string)) {
                Toast.makeText(this.editor, R.string.jallarix_str_community_name_is_no_change, 1).show();
            }
            else {
                DialogueUtils.showModalProgressDialogue(this.editor, -1, new NicknameCancelListener(this));
                this.editor.updateNickname();
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                UserBehaviorLog.onKVObject(this.editor, "Set_Profile_Name", hashMap);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
