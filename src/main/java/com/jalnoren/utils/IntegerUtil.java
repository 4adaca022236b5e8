package com.jalnoren.utils;

/** Numbers in text. */
public class IntegerUtil {

    /** The int in the text, 0 when null or not a number. */
    public static int str2Int(String text) {
        try {
            // trim accepts " 12 ". A null text throws into the catch, and overflow or "1.5" also
            // give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
