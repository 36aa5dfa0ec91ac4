package com.dordeno.camdy.page.util;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    /**
     * True when more than interval ms have passed since time (ms), e.g. a cached list stored at
     * time is older than interval and must be reloaded. A time of 0 (never stored) is always old.
     */
    public static boolean compareTimeByNow(long time, long interval) {
        return System.currentTimeMillis() - time > interval;
    }

    /**
     * time (ms) relative to now, to the minute: "5 minutes ago", "Yesterday", or the date.
     */
    public static CharSequence getRelativeTimeSpanString(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }

    public static boolean isToday(Date date) {
        return date != null && dayOf(date) == dayOf(new Date());
    }

    /**
     * True when date1 falls on a later calendar day than date2; times within the day do not count.
     * A null date gives false.
     */
    public static boolean isAfterDay(Date date1, Date date2) {
        return date1 != null && date2 != null && dayOf(date1) > dayOf(date2);
    }

    /**
     * True when date1 falls on an earlier calendar day than date2. A null date gives false.
     */
    public static boolean isBeforeDay(Date date1, Date date2) {
        return date1 != null && date2 != null && dayOf(date1) < dayOf(date2);
    }

    /**
     * The local calendar day as yyyyMMdd, so days compare as numbers.
     */
    private static int dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
