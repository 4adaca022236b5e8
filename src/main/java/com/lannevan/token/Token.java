package com.lannevan.token;

import java.io.Serializable;

/**
 * A stored token: its key, its value (dt) and extra data, none null.
 */
public class Token implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored tokens readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private final String key;
    private final String dt;
    private final String extra;

    /**
     * Values are not checked here; keeping them non-null is up to the callers.
     */
    public Token(String key, String dt, String extra) {
        this.key = key;
        this.dt = dt;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public String getDt() {
        return dt;
    }

    public String getExtra() {
        return extra;
    }
}
