package com.jalnoren.bean;

/** Region filter entry of an ad. */
public class RegionListBean {
    private String city;
    private String provinces;

    public String getCity() {
        return city;
    }

    /**
     * The provinces string as received, not split.
     */
    public String getProvinces() {
        return provinces;
    }
}
