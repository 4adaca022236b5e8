package com.jalnoren.analytics;

import com.jalnoren.utils.LogUtil;

/** Event recorder: records each event in the log; no outside SDK. */
public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    /**
     * One shared instance, created when the class loads.
     */
    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public void recordEvent(String eventId) {
        LogUtil.i("Aiolos", eventId);
    }

    /**
     * The event id and the label are joined by a single space.
     */
    public void recordEvent(String eventId, String label) {
        LogUtil.i("Aiolos", eventId + " " + label);
    }
}
