package com.dordeno.jallarix.videoeditor.util;

import com.dordeno.jallarix.videoeditor.formatter.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Fills in the symbols of a template's default text. A symbol between two "%" is a date and time
 * pattern and is replaced by the current date and time in it: "Today %yyyy-MM-dd%" gives
 * "Today 2016-05-20". A symbol that is no date pattern is kept as written.
 */
public class TextTemplateStrPrepareUtils {

    public String prepareText(String text) {
        if (!TemplateI18NUtil.isWellFormed(text)) {
            return text;
        }
        Date now = new Date();
        StringBuilder builder = new StringBuilder();
        ArrayList<SymbolStringInfo> list = TemplateI18NUtil.createSymbolStringInfoList(text);
        for (SymbolStringInfo info : list) {
            String str = info.getmSymbolString();
            if (info.isSymbolStr()) {
                try {
                    String formatted = new DateTimeFormatter(str, Locale.getDefault()).format(now);
                    if (formatted != null) {
                        str = formatted;
                    }
                } catch (IllegalArgumentException e) {
                    // not a date pattern
                }
            }
            builder.append(str);
        }
        return builder.toString();
    }
}
