package com.jalnoren.plugin.admanager.bean;

import java.util.List;

/** The IP lookup answer: status "1" = ok; data = [country, province, city, area, ISP]. */
public class IpBean {
    private String status;
    private List<String> data;

    /**
     * A string: an ok answer carries "1", not a number.
     */
    public String getStatus() {
        return status;
    }

    public List<String> getData() {
        return data;
    }
}
