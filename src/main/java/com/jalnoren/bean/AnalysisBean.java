/*
 * Carries one analytics event in public fields and can be copied with clone.
 */
package com.jalnoren.bean;

/** One analytics record. */
public class AnalysisBean implements Cloneable {
    public String apiTag;
    public String status;
    public String str1;
    public String str2;
    public String str3;

    /** Shallow copy. */
    @Override
    public AnalysisBean clone() {
        try {
            // Copies the field references; because all of them are immutable Strings, reassigning
            // a field on the copy leaves the original unchanged.
            return (AnalysisBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
