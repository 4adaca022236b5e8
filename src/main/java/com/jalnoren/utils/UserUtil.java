package com.jalnoren.utils;

import com.jalnoren.plugin.parentcenter.util.ScoreCalculator;
import com.jalnoren.plugins.pao.AccountPao;

import java.util.Calendar;

/** The child using the app. */
public class UserUtil {

    /** The child's age code for own-ad requests (as the parent centre shows it); "0" = all ages (no birthday set). */
    public static String getAge4SelfAd() {
        long birthday = AccountPao.getBabyBirthday();
        // The stored birthday is in seconds, so it is multiplied by 1000. Zero or a negative value
        // means no birthday is set and gives "0".
        return birthday > 0 ? String.valueOf(ScoreCalculator.ageCode(calculateAge(birthday * 1000))) : "0";
    }

    /** Full years since the birthday (ms). */
    public static int calculateAge(long birthdayMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The birthday's day of the year has not come yet, so it is one year less. Born on day 200
        // of 2010 and today day 150 of 2020 gives 9.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }
}
