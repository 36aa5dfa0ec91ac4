package com.dordeno.jallarix.videoeditor.util;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Picks the system font file best suited to draw the texts of the current language: a CJK font
 * for Chinese, Japanese and Korean, else the regular Latin font, else any font the system has.
 */
public class TTFParser {
    private static final String FONT_DIR = "/system/fonts";
    private static final String[] CJK_FONTS = {"NotoSansCJK-Regular.ttc", "DroidSansFallbackFull.ttf",
            "DroidSansFallback.ttf", "NotoSansSC-Regular.otf"};
    private static final String[] LATIN_FONTS = {"Roboto-Regular.ttf", "DroidSans.ttf", "DroidSansFallback.ttf"};

    /**
     * Null when the system has no font file.
     */
    public static String getBestFontFilePath() {
        String language = Locale.getDefault().getLanguage();
        boolean cjk = "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
        for (String name : cjk ? CJK_FONTS : LATIN_FONTS) {
            File file = new File(FONT_DIR, name);
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        String[] names = new File(FONT_DIR).list();
        if (names == null || names.length == 0) {
            return null;
        }
        Arrays.sort(names);
        return new File(FONT_DIR, names[0]).getAbsolutePath();
    }
}
