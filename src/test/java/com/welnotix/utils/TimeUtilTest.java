/*
 * Checks TimeUtil's twelve-hour ordering window against target times built from the current clock,
 * and its conversion of server date strings into screen formats.
 */
package com.welnotix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtilTest {

    /** RepastTimePopWin's "yyyy-MM-dd H:mm:00" target, some hours from now. */
    private static String inHours(double hours) {
        // The offset is in milliseconds; for example, 11.5 hours adds 11.5 × 3600 × 1000 =
        // 41,400,000 ms to now.
        long ms = System.currentTimeMillis() + (long) (hours * 3600 * 1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)) + " "
                + new SimpleDateFormat("H:mm").format(new Date(ms)) + ":00";
    }

    @Test
    public void ordersOnlyTwelveHoursAhead() {
        assertTrue(TimeUtil.timesDiffIn12H(inHours(-1)));
        // The seconds are cut to :00, which moves each target up to 59 s earlier, so the half-hour
        // margins on both sides of twelve hours keep these results stable.
        assertTrue(TimeUtil.timesDiffIn12H(inHours(11.5)));
        assertFalse(TimeUtil.timesDiffIn12H(inHours(12.5)));
        assertFalse(TimeUtil.timesDiffIn12H(inHours(48)));
    }

    @Test
    public void formatsServerDatesForScreens() {
        assertEquals("2016.05.20", TimeUtil.getYMDTimeDotFormat("2016-05-20"));
        assertEquals("2016.05.20", TimeUtil.getYMDTimeDotFormat("2016-05-20 00:00:00"));
        assertEquals("2016-05-20 14:30", TimeUtil.getHMTimeFormat("2016-05-20 14:30:15"));
        assertEquals("05.20", TimeUtil.date2MD("2016-05-20"));
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so MAY is the fifth month; the expected string stops at
        // minutes.
        c.set(2016, Calendar.MAY, 21, 9, 5, 0);
        assertEquals("2016-05-21 09:05", TimeUtil.mSecondToDate(c.getTimeInMillis()));
        assertEquals("soon", TimeUtil.getYMDTimeDotFormat("soon"));
    }
}
