package com.jalnoren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Dates. */
public class DateUtil {

    /** Today as "yyyy-MM-dd". */
    public static String getCurDate() {
        // Uses the device's time zone, with Locale.US digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Whole days between the two dates, in either order (never negative). */
    public static int getGapCount(Date start, Date end) {
        // Counts whole 24-hour spans, rounding down: 47 hours give 1.
        return (int) TimeUnit.MILLISECONDS.toDays(Math.abs(end.getTime() - start.getTime()));
    }
}
