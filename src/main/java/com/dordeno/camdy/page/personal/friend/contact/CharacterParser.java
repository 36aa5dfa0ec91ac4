package com.dordeno.camdy.page.personal.friend.contact;

import com.dordeno.jallarix.common.XYHanziToPinyin;

/**
 * Turns a name into its spelling for the A-Z index: each common Chinese character becomes its
 * pinyin initial, any other character stays as it is.
 */
public class CharacterParser {

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * For example "张三abc" gives "ZSabc". A null name gives "".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (XYHanziToPinyin.Token token : XYHanziToPinyin.getInstance().get(chs)) {
            buffer.append(token.target);
        }
        return buffer.toString();
    }
}
