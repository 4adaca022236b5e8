package com.jalnoren.bean;

/** International ad lists; passed on unread. */
public class GoogleDataBean {
}
