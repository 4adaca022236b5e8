package com.jalnoren.plugin.parentcenter.bean;

import java.util.List;

/** The course an app belongs to, as the server tells it; updateTime (ms) is when it was fetched. */
public class CourseInfo {
    /** Subject "1".."5". */
    public String position;
    public String unit_id;
    public String unit_name;
    public String course_id;
    public String course_name;
    public String subject_id;
    /** "1" = the app is in a course. */
    public String is_belongcourse;
    /** Age code of the course ("1".."5"). */
    public String age_2;
    public List<AppBean> app_list;
    /**
     * Not from the server: CourseInfoSubscriber stamps it with System.currentTimeMillis() before
     * saving, overwriting any value in the answer.
     */
    public long updateTime;
}
