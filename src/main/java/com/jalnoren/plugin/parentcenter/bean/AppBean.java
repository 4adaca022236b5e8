package com.jalnoren.plugin.parentcenter.bean;

/** An app of a course unit. */
public class AppBean {
    /**
     * The package name of the app; GameTimeStore keys course info by it.
     */
    public String app_key;
    public String app_name;
}
