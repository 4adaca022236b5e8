package com.baidu.wallet.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole reader into a string and writes a string to a file.
 */
public class FileCopyUtils {

    public static String copyToString(Reader reader) throws IOException {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        // Reads until the end of the stream; the reader is not closed here.
        while ((read = reader.read(buffer)) != -1) {
            out.append(buffer, 0, read);
        }
        return out.toString();
    }

    /** Writes the text (UTF-8) to the file; a failure is logged. */
    public static void copyToFile(String text, File file) {
        // Overwrites the file; the stream is closed on every path.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("FileCopyUtils", file.getPath(), e);
        }
    }
}
