package com.jalnoren.plugin.parentcenter.bean;

/** Total play time of one app (s). */
public class AppGameTime {
    /**
     * Seconds, summed by AppTimeRepo over all milestones' app times.
     */
    public final long gameTime;

    public AppGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
