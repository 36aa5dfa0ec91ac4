package com.dordeno.jallarix.common.ui.widgets.emoji;

import java.io.Serializable;

/**
 * One emoji, kept as the text that shows it.
 */
public class Emojicon implements Serializable {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * For code points above 0xFFFF the text is a surrogate pair.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(String.valueOf(ch));
    }

    public String getEmoji() {
        return emoji;
    }
}
