package com.jalnoren.plugin.parentcenter.e;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.parentcenter.bean.Course;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The courses of each age code, as fetched with the apps' course info. */
public class CourseRepo {
    private static final KeyValueStore STORE = new KeyValueStore("pm.c");

    /** The courses of the age code, or null. */
    public static List<Course> getCoursesByAge(String ageCode) {
        // One key per age code; null when nothing has been saved for that age.
        String json = STORE.getString("COURSES_" + ageCode, "");
        return TextUtils.isEmpty(json) ? null : new Gson().<List<Course>>fromJson(json,
                new TypeToken<List<Course>>() {
                }.getType());
    }

    /** Adds the course to its age, replacing one with the same course_id. */
    public static void saveCourse(String ageCode, Course course) {
        List<Course> courses = getCoursesByAge(ageCode);
        if (courses == null) {
            courses = new ArrayList<>();
        }
        // Removes every course with the same id, then appends the new one, so a replaced course
        // moves to the end. TextUtils.equals treats two null ids as equal, so a course with a null
        // id replaces all others with a null id.
        for (Iterator<Course> it = courses.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().course_id, course.course_id)) {
                it.remove();
            }
        }
        courses.add(course);
        STORE.putString("COURSES_" + ageCode, new Gson().toJson(courses));
    }
}
