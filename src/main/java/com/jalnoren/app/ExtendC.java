package com.jalnoren.app;

/** Constants of the extended (self-media) features. */
public class ExtendC {
    /** SharedPreferences keys of the self-media switches. */
    public static class ExtendMediaSwitchStr {
        /** Campaign-award switch, "0" off / "1" on. */
        public static String ACTIVITY_INSPIRE_STATE = "ACTIVITY_INSPIRE_STATE";
    }
}
