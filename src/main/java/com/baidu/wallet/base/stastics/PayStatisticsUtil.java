package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.util.Log;

/**
 * Records the wallet's statistics events in the log.
 */
public final class PayStatisticsUtil {
    private static final String TAG = "PayStatisticsUtil";

    private PayStatisticsUtil() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + "|" + label);
    }

    public static void onEvent(Context context, String eventId, String label, String values) {
        Log.i(TAG, eventId + "|" + label + "|" + values);
    }
}
