package com.jalnoren.plugin.admanager.bean;

/** The open-type answer; no field of it is read. */
public class OpenTypeBean {
}
