package com.dordeno.jallarix.videoeditor.formatter;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * DateTimeFormatter to format date and time.
 */
public class DateTimeFormatter extends BaseFormatter {
	
	/**
	 * Constructor
	 * 
	 * @param pattern The pattern of the format. It consists of date and time details. 
	 *                For format pattern reference, please refer to Java doc {@link java.text.SimpleDateFormat#applyPattern(String)}.
	 * @param locale  The locale of the original pattern.
	 */
	public DateTimeFormatter(String pattern, Locale locale) {
		super(pattern, locale);
	}
	
	private String localePrefix = "locN ";
	
	@Override
	public String format(Object data) {
		if (mPattern != null) {
			// The "locN " prefix is honoured only at the very start; anywhere else this falls
			// through and returns null.
			int index = mPattern.indexOf(localePrefix);
			if (-1 == index) {
				// Regular format
				Date date = data instanceof Date ? (Date)data : null;
				return formatDate(mPattern, mLocale, date);
				
			} else if (0 == index) {
				// extract the pattern
				String effectPattern = mPattern.substring(localePrefix.length());
				
				Date date = data instanceof Date ? (Date)data : null;
				// format the given date with the extracted pattern
				String formatted = formatDate(effectPattern, mLocale, date);
				
				String actualPattern = identity(formatted, mLocale);
				
				return actualPattern;
			}
			
		}
		
		return null;
	}
	
	private String formatDate(String pattern, Locale locale, Date date) {
		// Null comes back for a null or empty pattern and for a missing date, so data that is not
		// a Date always formats to null.
		if (TextUtils.isEmpty(pattern) || date == null) {
			return null;
		}
		
		// Without a locale the formatter uses the default locale.
		SimpleDateFormat sf = locale == null ? new SimpleDateFormat(pattern) : new SimpleDateFormat(pattern, locale);
		return sf.format(date);
	}
	
	private static String identity(String pattern, Locale locale) {
		return pattern;
	}
}
