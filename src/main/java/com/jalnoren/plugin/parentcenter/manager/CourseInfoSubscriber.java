package com.jalnoren.plugin.parentcenter.manager;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.bean.AppBean;
import com.jalnoren.plugin.parentcenter.bean.Course;
import com.jalnoren.plugin.parentcenter.bean.CourseInfo;
import com.jalnoren.plugin.parentcenter.e.CourseRepo;
import com.jalnoren.plugin.parentcenter.e.GameTimeStore;
import com.jalnoren.utils.LogUtil;

import rx.Subscriber;

/**
 * Course info of this app (status "1"): kept, stamped now, under this app's package name and each
 * app key of its unit (the keys findCourseInfo reads); when the app is in a course, the course is
 * added to its age and the unit gets its milestone.
 */
public class CourseInfoSubscriber extends Subscriber<BaseRespBean<CourseInfo>> {

    @Override
    public void onNext(BaseRespBean<CourseInfo> resp) {
        CourseInfo info = resp.getData();
        // Any other status, or missing data, is dropped without storing anything.
        if (!"1".equals(resp.getStatus()) || info == null) {
            return;
        }
        // Milliseconds; every key saved below shares this one stamp.
        info.updateTime = System.currentTimeMillis();
        // Also saved under this app's own package, so its lookup succeeds even when it is absent
        // from app_list.
        GameTimeStore.saveCourseInfo(App.get().getPackageName(), info);
        if (info.app_list != null) {
            for (AppBean app : info.app_list) {
                // The same info is stored under each unit app, so any of them finds the unit's
                // course.
                GameTimeStore.saveCourseInfo(app.app_key, info);
            }
        }
        // Only "1" counts. age_2 becomes the CourseRepo key, so a null age is stored under
        // "COURSES_null".
        if ("1".equals(info.is_belongcourse)) {
            Course course = new Course();
            course.course_id = info.course_id;
            course.course_name = info.course_name;
            course.app_list = info.app_list;
            CourseRepo.saveCourse(info.age_2, course);
            AbilityReportManager.INSTANCE.createMilestone(info.unit_id, info.course_name, info.unit_name, info.app_list);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only logged; no retry and no stored state changes.
        LogUtil.e("pc", "课程信息获取失败 " + e);
    }
}
