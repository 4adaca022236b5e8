package com.jalnoren.plugin.wemedia.bean;

import com.jalnoren.bean.OppoAppBean;

import java.util.List;

/** The OPPO open-market answer: status "1" = ok; an empty list = the cached list is current. */
public class OppoOpenMarketBean {
    /**
     * Gson fills these fields from the answer. data, or its list, may be null when the answer
     * leaves them out.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OppoAppBean> list;

        public List<OppoAppBean> getList() {
            return list;
        }
    }
}
