package com.baidu.wallet.rnauth;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

/**
 * Statistics of the real-name authentication flow (recorded only).
 */
public class RNAuthStatistics {
    /**
     * Every step of the flow is logged under this one event id. The label tells the steps apart.
     */
    public static final String EVENT = "rnAuthFlow";

    /** The flow moved on to its next step. */
    public static void onProceed() {
        PayStatisticsUtil.onEvent(null, EVENT, "proceed");
    }

    /** The flow ended. */
    public static void onFinish() {
        PayStatisticsUtil.onEvent(null, EVENT, "finish");
    }
}
