/*
 * Supplies four fixed lists of Emojicon values, built once when the class is initialised, with one
 * entry per Unicode code point. DATA1, DATA2 and DATA3 hold 28 entries each and DATA4 holds 11,
 * and each list keeps source order rather than numeric order. Values above 0xFFFF go through
 * fromCodePoint because a single Java char cannot hold them, while the few values that fit in one
 * char use fromChar.
 */
package com.dordeno.jallarix.common.ui.widgets.emoji;

public class EmojiData {
    /**
     * Each array is final only as a reference: any caller can replace its elements, and every
     * other reader sees the change.
     */
    public static final Emojicon[] DATA1 = {
            Emojicon.fromCodePoint(0x1F60A), Emojicon.fromCodePoint(0x1F60B),
			Emojicon.fromCodePoint(0x1F60C), Emojicon.fromCodePoint(0x1F60D),
			Emojicon.fromCodePoint(0x1F60E), Emojicon.fromCodePoint(0x1F60F),
			Emojicon.fromCodePoint(0x1F61A), Emojicon.fromCodePoint(0x1F61C),
			Emojicon.fromCodePoint(0x1F61D), Emojicon.fromCodePoint(0x1F61E),
			Emojicon.fromCodePoint(0x1F61F), Emojicon.fromCodePoint(0x1F62A),
			Emojicon.fromCodePoint(0x1F62B), Emojicon.fromCodePoint(0x1F62C),
			Emojicon.fromCodePoint(0x1F62D), Emojicon.fromCodePoint(0x1F62F),
			Emojicon.fromCodePoint(0x1F601), Emojicon.fromCodePoint(0x1F602),
			Emojicon.fromCodePoint(0x1F604), Emojicon.fromCodePoint(0x1F607),
			Emojicon.fromCodePoint(0x1F609), Emojicon.fromCodePoint(0x1F610),
			Emojicon.fromCodePoint(0x1F612), Emojicon.fromCodePoint(0x1F613),
			Emojicon.fromCodePoint(0x1F614), Emojicon.fromCodePoint(0x1F615),
			Emojicon.fromCodePoint(0x1F616), Emojicon.fromCodePoint(0x1F618),
    };

	/**
	 * Hex letter case does not matter, so 0x1f44c and 0x1F44C are the same int.
	 */
	public static final Emojicon[] DATA2 = {
            Emojicon.fromCodePoint(0x1F620), Emojicon.fromCodePoint(0x1F621),
			Emojicon.fromCodePoint(0x1F625), Emojicon.fromCodePoint(0x1F627),
			Emojicon.fromCodePoint(0x1F628), Emojicon.fromCodePoint(0x1F629),
			Emojicon.fromCodePoint(0x1F631), Emojicon.fromCodePoint(0x1F633),
			Emojicon.fromCodePoint(0x1F634), Emojicon.fromCodePoint(0x1F635),
			Emojicon.fromCodePoint(0x1F637), Emojicon.fromCodePoint(0x1F4A6),
			Emojicon.fromCodePoint(0x1F4A7), Emojicon.fromCodePoint(0x1F4A8),
			Emojicon.fromCodePoint(0x1F4A9), Emojicon.fromCodePoint(0x1F4AA),
			Emojicon.fromCodePoint(0x1F4B0), Emojicon.fromCodePoint(0x1F6BE),
			Emojicon.fromCodePoint(0x1F44A), Emojicon.fromCodePoint(0x1f44c),
			Emojicon.fromCodePoint(0x1f44d), Emojicon.fromCodePoint(0x1f44e),
			Emojicon.fromCodePoint(0x1F47B), Emojicon.fromCodePoint(0x1F47D),
			Emojicon.fromCodePoint(0x1F47F), Emojicon.fromCodePoint(0x1F64F),
			Emojicon.fromCodePoint(0x1F494),  Emojicon.fromCodePoint(0x1F496),
    };

    public static final Emojicon[] DATA3 = {
            Emojicon.fromCodePoint(0x1F498), Emojicon.fromChar('\u270a'),
            Emojicon.fromChar('\u270b'), Emojicon.fromChar('\u270c'),
            Emojicon.fromCodePoint(0x1F3A9), Emojicon.fromCodePoint(0x1F3B1),
            Emojicon.fromCodePoint(0x1F3B2), Emojicon.fromCodePoint(0x1F3C9),
            Emojicon.fromCodePoint(0x1F3CA), Emojicon.fromCodePoint(0x1F4A3),
            Emojicon.fromCodePoint(0x1F35E), Emojicon.fromCodePoint(0x1F37A),
            Emojicon.fromCodePoint(0x1F45B), Emojicon.fromCodePoint(0x1F48A),
            Emojicon.fromCodePoint(0x1F49D), Emojicon.fromCodePoint(0x1F52A),
            Emojicon.fromCodePoint(0x1F52B), Emojicon.fromCodePoint(0x1F319),
            Emojicon.fromCodePoint(0x1F346), Emojicon.fromCodePoint(0x1F381),
            Emojicon.fromCodePoint(0x1F384), Emojicon.fromCodePoint(0x1F385),
            Emojicon.fromCodePoint(0x1F389), Emojicon.fromCodePoint(0x1F414),
            Emojicon.fromCodePoint(0x1F430), Emojicon.fromCodePoint(0x1F433),
            Emojicon.fromCodePoint(0x1F434), Emojicon.fromCodePoint(0x1F435),
			};

    /**
     * The shortest list, with 11 entries, two of them built through fromChar.
     */
    public static final Emojicon[] DATA4 = {
            Emojicon.fromCodePoint(0x1F436), Emojicon.fromCodePoint(0x1F437),
            Emojicon.fromCodePoint(0x1F451), Emojicon.fromCodePoint(0x1F459),
            Emojicon.fromCodePoint(0x1F484), Emojicon.fromCodePoint(0x1F491),
            Emojicon.fromCodePoint(0x1F680), Emojicon.fromCodePoint(0x1F684),
            Emojicon.fromCodePoint(0x1F695), Emojicon.fromChar('\u2600'),
            Emojicon.fromChar('\u2708')
    };
}
