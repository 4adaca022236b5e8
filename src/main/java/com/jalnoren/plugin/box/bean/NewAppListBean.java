package com.jalnoren.plugin.box.bean;

import java.util.List;

/**
 * The new-app list answer: status "1" means data holds the list.
 */
public class NewAppListBean {
    private String status;
    private List<NewAppBean> data;

    /**
     * Compare as "1".equals(getStatus()), since status is null when the answer lacks it.
     */
    public String getStatus() {
        return status;
    }

    public List<NewAppBean> getData() {
        return data;
    }
}
