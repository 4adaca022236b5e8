/*
 * Sends an analytics event whose map is flattened to one string by String.valueOf, so a null map
 * arrives as the text "null".
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.umeng.UmengAnalytics;

import java.util.Map;

/** Analytics for plugins: records the event. */
public class UmPao extends BasePao {

    public static void sendEventWithMap(String eventId, String label, Map<String, String> map) {
        UmengAnalytics.get().sendEventWithMap(eventId, label, String.valueOf(map));
    }
}
