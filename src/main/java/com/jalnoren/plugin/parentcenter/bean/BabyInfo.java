package com.jalnoren.plugin.parentcenter.bean;

/** The baby of the signed-in account; birthday in seconds. */
public class BabyInfo {
    /**
     * Seconds, as AccountHelper returns it; multiply by 1000 for a Date.
     */
    public final long birthday;

    public BabyInfo(long birthday) {
        this.birthday = birthday;
    }
}
