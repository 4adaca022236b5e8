package com.jalnoren.plugin.parentcenter.bean;

import java.util.ArrayList;
import java.util.List;

/** A course unit the child is working through; takes effect once each of its apps is played enough. */
public class MilestoneBean {
    public String unitId;
    /** Seconds. */
    public long updateTime;
    public boolean takeEffect;
    public String message;
    public String advancedMsg;
    public List<UnitApp> apps = new ArrayList<>();

    /**
     * Appends without merging. The same package added twice gives two entries, and AppTimeRepo
     * sums both.
     */
    public void addUnitApp(String packName, long time) {
        UnitApp app = new UnitApp();
        app.packName = packName;
        app.time = time;
        apps.add(app);
    }

    /** An app of the unit and its play time (s). */
    public static class UnitApp {
        public String packName;
        public long time;
    }
}
