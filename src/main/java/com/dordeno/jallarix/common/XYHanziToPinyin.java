package com.dordeno.jallarix.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Splits text into one token per character. A common Chinese character (GB2312 level 1, which is
 * ordered by pinyin) gets its pinyin initial as target; any other character is its own target.
 */
public class XYHanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    /** GB2312 code of the first level-1 character of each initial a..z, then the end of level 1. */
    private static final int[] INITIAL_BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297,
            47614, 48119, 48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446,
            52218, 52698, 52698, 52698, 52980, 53689, 54481, 55290};

    private static XYHanziToPinyin sInstance;

    public static synchronized XYHanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new XYHanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            String ch = input.substring(i, i + 1);
            if (ch.charAt(0) < 0x80) {
                tokens.add(new Token(Token.LATIN, ch, ch));
                continue;
            }
            String initial = getInitial(ch);
            tokens.add(initial == null ? new Token(Token.UNKNOWN, ch, ch) : new Token(Token.PINYIN, ch, initial));
        }
        return tokens;
    }

    private static String getInitial(String ch) {
        byte[] bytes;
        try {
            bytes = ch.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        if (bytes.length != 2) {
            return null;
        }
        int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
        for (int i = 0; i < 26; i++) {
            if (code >= INITIAL_BOUNDS[i] && code < INITIAL_BOUNDS[i + 1]) {
                return String.valueOf((char) ('A' + i));
            }
        }
        return null;
    }
}
