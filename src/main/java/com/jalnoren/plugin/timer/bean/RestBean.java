package com.jalnoren.plugin.timer.bean;

/** The rest answer: is_rest "1" = the child must rest. */
public class RestBean {
    /**
     * Named as the JSON key, since Gson maps fields by name.
     */
    private String is_rest;

    public String is_rest() {
        return is_rest;
    }
}
