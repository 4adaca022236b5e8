/*
 * Holds the ability upload with one Subject per subject slot, plus account and device fields, and
 * can cap scores before sending.
 */
package com.jalnoren.plugin.parentcenter.bean;

/** The ability upload: per subject (1-5) the summed score, record count and time (s). */
public class UploadCounrseInfoData {
    public Subject subject_1;
    public Subject subject_2;
    public Subject subject_3;
    public Subject subject_4;
    public Subject subject_5;
    public String tel;
    public String app_key;
    public String device_name;

    /** Caps each subject's score at 100. */
    public void initScorelimit() {
        // Null subjects are skipped. The score is parsed as an int, so a non-numeric or empty
        // score throws NumberFormatException. "150" becomes "100", while "100" stays.
        for (Subject subject : new Subject[]{subject_1, subject_2, subject_3, subject_4, subject_5}) {
            if (subject != null && Integer.parseInt(subject.score) > 100) {
                subject.score = "100";
            }
        }
    }

    public static class Subject {
        public String score;
        public String num;
        public String time;

        public Subject(String score, String num, String time) {
            this.score = score;
            this.num = num;
            this.time = time;
        }
    }
}
