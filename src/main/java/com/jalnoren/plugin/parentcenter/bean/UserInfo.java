/*
 * Holds the signed-in parent's phone, fixed at construction.
 */
package com.jalnoren.plugin.parentcenter.bean;

/** The signed-in parent. */
public class UserInfo {
    public final String phone;

    public UserInfo(String phone) {
        this.phone = phone;
    }
}
