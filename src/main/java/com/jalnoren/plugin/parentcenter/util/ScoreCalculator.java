package com.jalnoren.plugin.parentcenter.util;

import com.jalnoren.utils.IntegerUtil;

/**
 * Score of one course play record, 0..100: up to 60 for the time played (6 per minute), plus 40
 * when the course suits the child's age or is above it (20 when it is below), divided by the
 * record's number within its subject, so each further record of a subject counts less.
 */
public class ScoreCalculator {

    /**
     * @param courseAge age code of the course ("1".."5", as AgeLabels)
     * @param childAge  the child's age in years
     * @param seconds   time played
     * @param count     the record's number in its subject (1 = first)
     */
    public int calculate(String courseAge, int childAge, long seconds, int count) {
        // Whole minutes only: 90 s gives 1 * 6 = 6; ten minutes or more gives the cap, 60.
        int timePart = (int) Math.min(60, seconds / 60 * 6);
        // Age 3 (code 3): course "4" gives 40, course "2" gives 20.
        int agePart = ageCode(childAge) <= IntegerUtil.str2Int(courseAge) ? 40 : 20;
        // 6 + 40 = 46 for the first record, 23 for the second; a count of 0 or less counts as 1.
        return (timePart + agePart) / Math.max(1, count);
    }

    /** Years to age code: under 2 -> 1, 2 -> 2, 3 -> 3, 4 -> 4, 5 and over -> 5. */
    public static int ageCode(int years) {
        return Math.max(1, Math.min(5, years));
    }
}
