package com.welnotix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats shown on the order screens. Server dates are "yyyy-MM-dd" (repasttime, endtime) or
 * "yyyy-MM-dd HH:mm:ss" (addtime); only the leading part a pattern names is read, so a longer
 * string parses too. A string that does not parse is returned as it is.
 */
public class TimeUtil {

    /**
     * 12 × 3,600,000 ms = 43,200,000 ms. The long factor keeps the product in long arithmetic.
     */
    private static final long TWELVE_HOURS = 12 * 60 * 60 * 1000L;

    /**
     * "2016-05-20" -> "2016.05.20"
     */
    public static String getYMDTimeDotFormat(String time) {
        return reformat(time, "yyyy-MM-dd", "yyyy.MM.dd");
    }

    /**
     * "2016-05-20 14:30:15" -> "2016-05-20 14:30"
     */
    public static String getHMTimeFormat(String time) {
        // Same pattern both ways: the seconds are read past and dropped.
        return reformat(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    /**
     * "2016-05-20" -> "05.20", as the repast time is shown in the time picker
     */
    public static String date2MD(String time) {
        return reformat(time, "yyyy-MM-dd", "MM.dd");
    }

    /**
     * Epoch milliseconds -> "yyyy-MM-dd HH:mm"
     */
    public static String mSecondToDate(long mSecond) {
        // Uses the device's default time zone. A new formatter per call means no SimpleDateFormat
        // instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mSecond));
    }

    /**
     * @param time "yyyy-MM-dd H:mm:ss"
     * @return true when that time is less than 12 hours from now (or past); false when it is 12
     * hours or more away, or does not parse
     */
    public static boolean timesDiffIn12H(String time) {
        try {
            // "H" takes an hour of one or two digits, as in "2016-05-20 9:05:00". The device time
            // zone is assumed.
            Date target = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.CHINA).parse(time);
            // A past time gives a negative difference, so it counts as within 12 hours.
            return target.getTime() - System.currentTimeMillis() < TWELVE_HOURS;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String reformat(String time, String from, String to) {
        try {
            Date date = new SimpleDateFormat(from, Locale.CHINA).parse(time);
            return new SimpleDateFormat(to, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
