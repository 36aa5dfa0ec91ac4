/*
 * One click handler for the sex editor's cancel button, done button and three option rows. It
 * compares the clicked view against the editor's fields and selects index 0, 1 or 2 for the rows.
 * On done it submits only when the choice differs from the original.
 */
package com.dordeno.camdy.page.personal.setting;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * User interaction OnClick listener
 */
class SexClickListener implements View.OnClickListener {
    final SexEditor editor;

    SexClickListener(SexEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String name = "";
        HashMap<String,Object> params = new HashMap<>();
        if (v.equals(editor.mBtnCancel)) {
            // 0 is Activity.RESULT_CANCELED, which tells the caller that nothing changed.
            editor.setResult(0);
            editor.finish();
        } else if (v.equals(editor.mBtnDone)) {
            // nothing changed, so there is nothing to submit
            if (editor.mOriginalSex == editor.mSexIndex) {
                editor.finish();
                // The trace exit must be reported before this early return so it stays paired with
                // the enter call at the top.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The modal progress dialog shown here is dismissed by SexSocialObserver.onNotify.
            DialogueUtils.showModalProgressDialogue(editor, -1, null);
            editor.submitSex();
        } else if (v.equals(editor.mLayoutMan)) {
            name = "男";
            editor.selectSex(0);
        } else if (v.equals(editor.mLayoutWoman)) {
            name = "女";
            editor.selectSex(1);
        } else if (v.equals(editor.mLayoutSecret)) {
            name = "保密";
            editor.selectSex(2);
        }

        // Only the three option rows set name, so cancel and done log no gender event.
        if (!TextUtils.isEmpty(name)) {
            params.put("vist from", "话题播放页");
            UserBehaviorLog.onKVObject(editor, "Set_Profile_Gender", params);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
