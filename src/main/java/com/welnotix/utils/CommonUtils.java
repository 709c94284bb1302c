package com.welnotix.utils;

/**
 * Guards buttons against repeated taps.
 */
public class CommonUtils {

    private static long lastClickTime;

    /**
     * One clock for all callers: true when the previous call that was let through is less than
     * 500 ms ago, so the caller drops this tap.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A dropped tap does not move the clock. With taps 400 ms apart, the first and third get
        // through and the second is dropped.
        if (time - lastClickTime < 500) {
            return true;
        }
        // Starts at 0, so the first call after launch always gets through.
        lastClickTime = time;
        return false;
    }
}
