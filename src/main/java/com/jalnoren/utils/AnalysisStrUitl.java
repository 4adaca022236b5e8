package com.jalnoren.utils;

/** Analytics labels. */
public class AnalysisStrUitl {

    /** Duration bucket of seconds shown: "0-10s", "10-30s", "30-60s", "1-3min", "3-10min", "10min+"; "" when none. */
    public static String getDuration4Analytics(long seconds) {
        // Each upper bound belongs to its own bucket: 10 gives "0-10s", 11 gives "10-30s" and 600
        // gives "3-10min". Zero and negative values give "".
        if (seconds <= 0) {
            return "";
        } else if (seconds <= 10) {
            return "0-10s";
        } else if (seconds <= 30) {
            return "10-30s";
        } else if (seconds <= 60) {
            return "30-60s";
        } else if (seconds <= 180) {
            return "1-3min";
        } else if (seconds <= 600) {
            return "3-10min";
        }
        return "10min+";
    }
}
