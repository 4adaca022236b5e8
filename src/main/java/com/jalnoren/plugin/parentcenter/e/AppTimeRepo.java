package com.jalnoren.plugin.parentcenter.e;

import com.jalnoren.plugin.parentcenter.bean.AppGameTime;
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean;

import java.util.HashMap;
import java.util.Map;

/** Play time per course app (s), summed over the milestones' app times. */
public class AppTimeRepo {
    /**
     * In memory only: empty until resetAppTime runs, and rebuilt on each run.
     */
    private static final Map<String, Long> appTimes = new HashMap<>();

    /** Reloads the totals from MilestoneStore. */
    public static void resetAppTime() {
        // Cleared first so the totals are rebuilt rather than added on top of the last load. With
        // no milestones stored, every app then reads null.
        appTimes.clear();
        Map<String, MilestoneBean> milestones = MilestoneStore.getMilestones();
        if (milestones == null) {
            return;
        }
        for (MilestoneBean milestone : milestones.values()) {
            for (MilestoneBean.UnitApp app : milestone.apps) {
                Long total = appTimes.get(app.packName);
                // An app in two units with 120 s and 60 s totals 180 s.
                appTimes.put(app.packName, (total == null ? 0 : total) + app.time);
            }
        }
    }

    /** The app's total, or null when it has none. */
    public static AppGameTime getAppGameTime(String appKey) {
        Long total = appTimes.get(appKey);
        return total == null ? null : new AppGameTime(total);
    }
}
