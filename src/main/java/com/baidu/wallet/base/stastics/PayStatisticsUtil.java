package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the wallet's statistics events in memory (the last {@link #MAX_EVENTS}) and in the log
 * (tag "PayStatisticsUtil"); nothing is sent.
 */
public class PayStatisticsUtil {
    public static final int MAX_EVENTS = 100;
    private static final List<String> events = new ArrayList<>();

    /**
     * Synchronized together with getEvents, because ArrayList is not thread-safe.
     */
    private static synchronized void record(String event) {
        // At the cap the oldest event goes first: with 100 kept, the 101st removes the first.
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event);
        Log.i("PayStatisticsUtil", event);
    }

    /** The recorded events, oldest first, each as "kind:field/field/..". */
    public static synchronized List<String> getEvents() {
        // A copy, so callers get a snapshot that later records do not change.
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public static void onEvent(Context context, String eventId, String value) {
        record("event:" + eventId + "/" + value);
    }

    public static void onEvent(Context context, String eventId, String label, String value) {
        record("event:" + eventId + "/" + label + "/" + value);
    }

    public static void onEventEnd(Context context, String eventId, String label, String value) {
        record("eventEnd:" + eventId + "/" + label + "/" + value);
    }

    public static void onPageEnd(Context context, String page) {
        record("pageEnd:" + page);
    }
}
