package com.jalnoren.plugin.parentcenter.bean;

/** One play record of an app: start and end (ms), total (s) and its course fields. */
public class GameTime {
    public long startTime;
    public long endTime;
    /** Seconds. */
    public long totalTime;
    public String appKey;
    public String appName;
    /** Subject position "1".."5". */
    public String type;
    public String unitId;
    public String course_id;
    public String subject_id;
    public String is_belongcourse;
    /** Age code of the course ("1".."5", as AgeLabels). */
    public String age_2;
    public int score;

    /** totalTime from start to end (s); 0 while the record has no end. */
    public void calculateGameTime() {
        // Integer division drops part seconds: 90,999 ms gives 90 s. An endTime of 0, or one not
        // after startTime, gives 0.
        totalTime = endTime > startTime ? (endTime - startTime) / 1000 : 0;
    }
}
