package com.jalnoren.plugin.account.widget.pickers.util;

import com.jalnoren.utils.IntegerUtil;

import java.util.Calendar;

/** Date helpers of the pickers. */
public class DateUtils {

    /** "07" -> 7; text that is no number ("未设置") gives 0. */
    public static int trimZero(String text) {
        return IntegerUtil.str2Int(text);
    }

    /** 7 -> "07". */
    public static String fillZero(int number) {
        // Only one-digit numbers get the zero: 7 gives "07", 12 stays "12".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** Days in the month (1-12) of the year, leap years included. */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Cleared so only the year and month set below decide the answer.
        calendar.clear();
        // Calendar months start at 0; (2024, 2) gives 29 days.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
