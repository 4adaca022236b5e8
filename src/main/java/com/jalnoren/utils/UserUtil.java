package com.jalnoren.utils;

import java.util.Calendar;

/** The child using the app. */
public class UserUtil {

    /** The child's age bucket for own-ad requests; "0" = all ages (the host knows no birthday). */
    public static String getAge4SelfAd() {
        return "0";
    }

    /** Full years since the birthday (ms). */
    public static int calculateAge(long birthdayMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }
}
