/*
 * Static helpers for chat lists and timestamps: a contact's index letter, a short message time
 * label, today's and yesterday's millisecond bounds held in TimeInfo, and a 30-second closeness
 * test. All date work uses the default Calendar, so results follow the device time zone.
 */
package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.XYHanziToPinyin;
import com.dordeno.jallarix.im.IMContactInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IMUtils {

    /**
     * Uses the nickname, else the name; the chosen text must be non-empty, since charAt(0) is read
     * without a check. A null contact gives an empty string.
     */
    public static String getContactFirstChar(IMContactInfo contactInfo) {
        String firstChar = "";
        if (contactInfo == null) {
            firstChar = "";
        } else {
            String text = "";
            if (!TextUtils.isEmpty(contactInfo.getNickname())) {
                text = contactInfo.getNickname();
            } else {
                text = contactInfo.getName();
            }
            char firstCharA = text.charAt(0);
            // A leading digit files under "#", as in "7up".
            if (Character.isDigit(firstCharA)) {
                firstChar = "#";
            } else {
                // Otherwise the first character goes through XYHanziToPinyin, and the uppercased
                // first letter of the first token's target is the key. Anything outside a to z
                // after lowercasing falls back to "#".
                firstChar = ((XYHanziToPinyin.Token) XYHanziToPinyin.getInstance().get(text.substring(0, 1)).get(0)).target.substring(0, 1).toUpperCase();
                char c = firstChar.toLowerCase().charAt(0);
                if (c < 'a' || c > 'z') {
                    firstChar = "#";
                }
            }
        }

        return firstChar;
    }

    /**
     * Today gives only " HH:mm" with a leading space, and yesterday puts the yesterday string in
     * front of it. Older dates give zero-padded month and day with their unit strings and no year.
     */
    public static String getTimestampString(Context context, Date then) {
        Resources res = context.getResources();
        Calendar mToday = Calendar.getInstance();
        //年
        int todayYear = mToday.get(Calendar.YEAR);
        //月
        int todayMonth = mToday.get(Calendar.MONTH);
        //日
        int todayDay = mToday.get(Calendar.DAY_OF_MONTH);

        // One Calendar is reused: it is moved back a day to read yesterday's fields, then set to
        // the message time.
        mToday.add(Calendar.DATE, -1);
        int yestodayYear = mToday.get(Calendar.YEAR);
        int yestodayMonth = mToday.get(Calendar.MONTH);
        int yestodayDay = mToday.get(Calendar.DAY_OF_MONTH);

        String result = "";
        String mTimeFormat = null;
        mToday.setTime(then);

        int year = mToday.get(Calendar.YEAR);
        int month = mToday.get(Calendar.MONTH);
        int day = mToday.get(Calendar.DAY_OF_MONTH);

        if ((year == todayYear) && (month == todayMonth) && (day == todayDay)) { // today
            result = "";
        } else if ((year == yestodayYear) && (month == yestodayMonth) && (day == yestodayDay)) {
            result = res.getString(R.string.jallarix_str_com_time_yesterday);
        } else {
            // Calendar months count from 0, so March is 2 here and prints as "03". For example, 5
            // March at 09:07 gives "03" + month unit + "05" + day unit + " 09:07".
            month++;
            String monthStr = month < 10 ? "0" : "";
            String dayStr = day < 10 ? "0" : "";
            result = monthStr + month + res.getString(R.string.jallarix_str_com_clip_month) + dayStr + day + res.getString(R.string.jallarix_str_com_clip_day_unit);
        }

        // The time uses the 24-hour HH pattern with Locale.CHINA.
        mTimeFormat = new SimpleDateFormat(" HH:mm", Locale.CHINA).format(then);
        result += mTimeFormat;
        return result;
    }

    /**
     * The bounds are strict, so the first and last millisecond of today are not counted.
     */
    private static boolean isSameDay(long time) {
        IMUtils.TimeInfo infos = getTodayStartAndEndTime();
        return time > infos.getStartTime() && time < infos.getEndTime();
    }

    /**
     * The start is local midnight with milliseconds zeroed; the end is 23:59:59.999 of the same
     * day.
     */
    public static TimeInfo getTodayStartAndEndTime() {

        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long start = todayStart.getTime().getTime();
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long end = todayEnd.getTime().getTime();
        TimeInfo infos = new TimeInfo();
        infos.setStartTime(start);
        infos.setEndTime(end);
        return infos;
    }

    private static boolean isYesterday(long time) {
        IMUtils.TimeInfo infos = getYesterdayStartAndEndTime();
        // Strict bounds here too, so yesterday's exact midnight and 23:59:59.999 fall outside.
        return time > infos.getStartTime() && time < infos.getEndTime();

    }

    public static TimeInfo getYesterdayStartAndEndTime() {

        Calendar yesterdayStart = Calendar.getInstance();
        // Stepping back one day before setting the clock fields gives yesterday's midnight; the
        // end is built the same way.
        yesterdayStart.add(Calendar.DATE, -1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        yesterdayStart.set(Calendar.MILLISECOND, 0);
        long yesterdayStartTime = yesterdayStart.getTime().getTime();

        Calendar yesterdayEnd = Calendar.getInstance();
        yesterdayEnd.add(Calendar.DATE, -1);
        yesterdayEnd.set(Calendar.HOUR_OF_DAY, 23);
        yesterdayEnd.set(Calendar.MINUTE, 59);
        yesterdayEnd.set(Calendar.SECOND, 59);
        yesterdayEnd.set(Calendar.MILLISECOND, 999);
        long yesterdayEndTime = yesterdayEnd.getTime().getTime();
        TimeInfo infos = new TimeInfo();
        infos.setStartTime(yesterdayStartTime);
        infos.setEndTime(yesterdayEndTime);
        return infos;
    }

    /**
     * True when the two times differ by under 30000 ms in either order. For example, 10000 and
     * 39999 differ by 29999 and pass, but a gap of exactly 30000 does not.
     */
    public static boolean isCloseEnough(long time1, long time2) {
        long diff = time1 - time2;
        if (diff < 0) {
            diff = -diff;
        }
        if (diff < 30 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Holds a start and end in epoch milliseconds.
     */
    public static class TimeInfo {
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

    }
}
