package com.jalnoren.plugin.admanager.bean;

import com.jalnoren.bean.DomesticDataBean;

/** The domestic own-ad list answer: status "1" = ok. */
public class RequestJsonBean {
    private String status;
    private DomesticDataBean data;

    /**
     * A string: an ok answer carries "1", not a number.
     */
    public String getStatus() {
        return status;
    }

    public DomesticDataBean getData() {
        return data;
    }
}
