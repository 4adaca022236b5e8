package com.jalnoren.plugin.parentcenter.bean;

/** One mailbox message to the parents: its MessageNotifier type, text and time (s). */
public class MailBean {
    public int type;
    public String content;
    /**
     * Seconds: MessageNotifier divides currentTimeMillis by 1000.
     */
    public long time;
}
