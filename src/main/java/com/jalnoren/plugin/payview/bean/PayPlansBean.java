package com.jalnoren.plugin.payview.bean;

/**
 * The data of a pay server answer (BaseNetBean); no member is read in the app.
 */
public class PayPlansBean {
}
