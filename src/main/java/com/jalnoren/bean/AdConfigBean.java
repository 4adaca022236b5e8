package com.jalnoren.bean;

import java.util.List;
import java.util.Map;

/** The ad-config answer: status "1" = ok; data's first element maps a slot id ("17" banner, "1" interstitial) to its configs. */
public class AdConfigBean {
    /**
     * Nested as the answer is: a list whose first map keys slot ids to their config lists.
     */
    private List<Map<String, List<AdConfigItemBean>>> data;
    private String status;

    public List<Map<String, List<AdConfigItemBean>>> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
