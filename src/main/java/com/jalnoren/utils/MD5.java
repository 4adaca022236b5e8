/*
 * Hashes text to a 32-character lower-case hex MD5 string.
 */
package com.jalnoren.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 digests. */
public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff reads the byte as 0 to 255, and %02x pads to two digits: byte
                // -1 gives "ff", and byte 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text fails in getBytes and also ends here.
            return "";
        }
    }
}
