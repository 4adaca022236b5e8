/*
 * Holds one blacklist record as two strings and compares records by content, so the same ad with a
 * new updateTime counts as a different record.
 */
package com.jalnoren.plugin.wemedia.bean;

import android.text.TextUtils;

/** A blacklisted self ad: its ident and the updateTime it had when it was blacklisted. */
public class BlackAppBean {
    private String ident;
    private String updateTime;

    public BlackAppBean() {
    }

    public BlackAppBean(String ident, String updateTime) {
        this.ident = ident;
        this.updateTime = updateTime;
    }

    public String getIdent() {
        return ident;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlackAppBean)) {
            return false;
        }
        BlackAppBean other = (BlackAppBean) o;
        // TextUtils.equals treats two nulls as equal, so records with unset fields still match
        // each other.
        return TextUtils.equals(ident, other.ident) && TextUtils.equals(updateTime, other.updateTime);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0 here, so two records that are equal under equals always share a
        // hash.
        return (ident == null ? 0 : ident.hashCode()) * 31 + (updateTime == null ? 0 : updateTime.hashCode());
    }
}
