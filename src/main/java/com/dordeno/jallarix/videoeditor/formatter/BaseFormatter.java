package com.dordeno.jallarix.videoeditor.formatter;

import java.util.Locale;

/**
 * A formatter holds a pattern and the locale it is written for, and turns data into text with it.
 */
public abstract class BaseFormatter {
    protected String mPattern;
    protected Locale mLocale;

    public BaseFormatter(String pattern, Locale locale) {
        mPattern = pattern;
        mLocale = locale;
    }

    public abstract String format(Object data);
}
