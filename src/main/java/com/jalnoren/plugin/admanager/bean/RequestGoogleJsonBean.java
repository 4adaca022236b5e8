package com.jalnoren.plugin.admanager.bean;

import com.jalnoren.bean.GoogleDataBean;

/** The international ad list answer: status "1" = ok. */
public class RequestGoogleJsonBean {
    private String status;
    private GoogleDataBean data;

    /**
     * A string: an ok answer carries "1", not a number.
     */
    public String getStatus() {
        return status;
    }

    public GoogleDataBean getData() {
        return data;
    }
}
