/*
 * A value holder with no checks: each setter stores its argument as given. Until set, date and
 * phone are null and useTime is 0.
 */
package com.jalnoren.plugin.timer.bean;

/** One account's use time (s) on one day ("yyyy-MM-dd"). */
public class UseTimeBean {
    private String date;
    private String phone;
    private long useTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
