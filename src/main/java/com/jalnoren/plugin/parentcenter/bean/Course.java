package com.jalnoren.plugin.parentcenter.bean;

import java.util.List;

/** A course of an age and its apps; allAppGameTime (s) sums their play time. */
public class Course {
    /**
     * CourseRepo.saveCourse replaces an existing course with the same id.
     */
    public String course_id;
    public String course_name;
    public long allAppGameTime;
    public List<AppBean> app_list;
}
