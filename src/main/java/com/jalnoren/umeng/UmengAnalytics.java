package com.jalnoren.umeng;

import com.jalnoren.utils.LogUtil;

/** Event analytics: records each event in the log; no outside SDK. */
public class UmengAnalytics {
    /**
     * One shared instance; the class holds no fields.
     */
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    public void sendEvent(String eventId, String label) {
        sendEvent(eventId, label, false);
    }

    /** realTime: the event is sent at once instead of batched. */
    public void sendEvent(String eventId, String label, boolean realTime) {
        // realTime only adds " (now)" to the log line. Nothing is queued or sent anywhere.
        LogUtil.i("Umeng", eventId + " " + label + (realTime ? " (now)" : ""));
    }

    public void sendEventWithMap(String eventId, String key, String value) {
        sendEventWithMap(eventId, key, value, false);
    }

    public void sendEventWithMap(String eventId, String key, String value, boolean realTime) {
        // The pair goes out as one label, "key=value". A null key or value shows as "null".
        sendEvent(eventId, key + "=" + value, realTime);
    }
}
