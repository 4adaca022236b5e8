/*
 * Checks how GoalStats counts, for one age key, the courses whose apps' saved play time passes 90
 * minutes. It also checks its strict minute thresholds and the AgeLabels lookups with their
 * fallbacks. Courses are saved in CourseRepo under an age key, and play seconds per app key are
 * saved in MilestoneStore. countGoalCompleted reads both stores.
 */
package com.jalnoren.plugin.parentcenter.manager;

import static org.junit.Assert.assertEquals;

import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.bean.AppBean;
import com.jalnoren.plugin.parentcenter.bean.Course;
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean;
import com.jalnoren.plugin.parentcenter.e.CourseRepo;
import com.jalnoren.plugin.parentcenter.e.MilestoneStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The goal count over the course apps' play time; the age labels. */
@RunWith(RobolectricTestRunner.class)
public class GoalStatsTest {

    /**
     * Builds a course whose app list holds one AppBean per given key, in the given order.
     */
    private static Course course(String id, String... keys) {
        Course course = new Course();
        course.course_id = id;
        course.app_list = new java.util.ArrayList<>();
        for (String key : keys) {
            AppBean app = new AppBean();
            app.app_key = key;
            course.app_list.add(app);
        }
        return course;
    }

    @Test
    public void countsCoursesPlayedOverNinetyMinutes() {
        CourseRepo.saveCourse("2", course("C1", "x", "y"));
        CourseRepo.saveCourse("2", course("C2", "z"));
        CourseRepo.saveCourse("2", course("C3", "w"));
        MilestoneBean milestone = new MilestoneBean();
        milestone.addUnitApp("x", 3000);
        milestone.addUnitApp("y", 2500);
        milestone.addUnitApp("z", 5400);
        Map<String, MilestoneBean> milestones = new LinkedHashMap<>();
        milestones.put("ae_u1", milestone);
        MilestoneStore.saveMilestones(milestones);
        // C1 sums x and y to 3000 + 2500 = 5500 s, above 5400 s. C2's 5400 s is not above it, and
        // C3's app w has no saved time, so exactly one course counts.
        assertEquals(1, GoalStats.INSTANCE.countGoalCompleted("2"));
        // A second call gives the same count, so counting does not add up across calls.
        assertEquals(1, GoalStats.INSTANCE.countGoalCompleted("2"));
        // No courses were saved under "4", so its count is zero.
        assertEquals(0, GoalStats.INSTANCE.countGoalCompleted("4"));
    }

    @Test
    public void thresholdsAreStrict() {
        assertEquals(Arrays.asList(false, true, false, true, false, true),
                Arrays.asList(GoalStats.INSTANCE.isOver90Min(5400), GoalStats.INSTANCE.isOver90Min(5401),
                        GoalStats.INSTANCE.isOver60Min(3600), GoalStats.INSTANCE.isOver60Min(3601),
                        GoalStats.INSTANCE.isOver30Min(1800), GoalStats.INSTANCE.isOver30Min(1801)));
    }

    @Test
    public void ageLabels() {
        assertEquals("3-4岁", AgeLabels.INSTANCE.getAgeLabel("3"));
        // An age with no label of its own, such as "9", falls back to the "0-2" label, as "x"
        // falls back to age_card_1 below.
        assertEquals("0-2岁", AgeLabels.INSTANCE.getAgeLabel("9"));
        assertEquals("教育目标", AgeLabels.INSTANCE.getGoalLabel("5"));
        assertEquals(R.mipmap.age_card_5, AgeLabels.INSTANCE.getAgeCardRes("5"));
        assertEquals(R.mipmap.age_card_1, AgeLabels.INSTANCE.getAgeCardRes("x"));
    }
}
