package com.baidu.wallet.core.utils.support;

import java.io.IOException;

/**
 * Standard Base64 text of bytes.
 */
public class Base64 {

    public static String encodeBytes(byte[] bytes) {
        // Padded, with no line breaks: three bytes give four characters.
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /** Decodes the text; text that is not Base64 throws IOException. */
    public static byte[] decode(String text) throws IOException {
        try {
            // Surrounding whitespace is trimmed; line breaks inside the text are rejected.
            return java.util.Base64.getDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
