package com.jalnoren.bean;

/** An app of the Oppo open-market list; only Gson-serialised. */
public class OppoAppBean {
}
