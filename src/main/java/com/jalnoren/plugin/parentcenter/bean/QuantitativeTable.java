package com.jalnoren.plugin.parentcenter.bean;

/** One subject's ability: the server's score and how many records it has scored. */
public class QuantitativeTable {
    public String subject;
    public int score;
    /**
     * Filled from the server's answer; not computed on the device.
     */
    public int count;
}
