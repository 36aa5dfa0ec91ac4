package com.dordeno.jallarix.common.ui.widgets.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for text that may hold emoji; they are drawn by the system font.
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
