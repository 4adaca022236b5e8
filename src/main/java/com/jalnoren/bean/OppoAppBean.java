package com.jalnoren.bean;

/** An app of the Oppo open-market list (its app key and its key in the Oppo market); only Gson-serialised. */
public class OppoAppBean {
    /**
     * Gson reads these fields by reflection, so renaming them changes the serialised keys.
     */
    private String appKey;
    private String oppoAppKey;
}
