/*
 * Keeps the nickname editor's character count and hint label in step with the text. onTextChanged
 * stores the count in mTextCount, and afterTextChanged, which the text system calls after it,
 * picks the hint from that count; the click handler reads the same field.
 */
package com.dordeno.camdy.page.personal.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.LogUtils;

class NicknameTextWatcher implements TextWatcher
{
    final NicknameEditor editor;
    
    NicknameTextWatcher(final NicknameEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        // Same limits as confirm: counts 4 through 20 clear the hint, while 21 shows the too-long
        // text.
        if (this.editor.mTextCount > 20) {
            this.editor.mHintText.setText(R.string.jallarix_str_community_name_is_long);
        }
        else if (this.editor.mTextCount < 4) {
            this.editor.mHintText.setText(R.string.jallarix_str_community_name_is_short);
        }
        else {
            this.editor.mHintText.setText("");
        }
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        this.editor.mTextCount = ComUtil.getCharacterNum(charSequence.toString());
        LogUtils.i(NicknameEditor.TAG, "mTextCount : " + this.editor.mTextCount);
    }
}
