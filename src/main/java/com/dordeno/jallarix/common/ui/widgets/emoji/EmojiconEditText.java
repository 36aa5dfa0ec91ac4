package com.dordeno.jallarix.common.ui.widgets.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that takes emoji from the emoji panel (EmojiconsFragment.input).
 */
public class EmojiconEditText extends EditText {

    /**
     * Whether emoji are to be drawn by the system font. The app ships no emoji images, so the
     * system font draws them either way; the choice is only kept.
     */
    private boolean useSystemDefault;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
