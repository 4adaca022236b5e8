/*
 * Writes and reads whole text files as UTF-8 bytes without touching their content. writeFile
 * overwrites any existing file and throws on failure. readFile swallows errors and returns an
 * empty string, so a caller can't tell a missing file from an empty or unreadable one.
 */
package com.jalnoren.plugin.wemedia.blacklist;

import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Text files holding already-ciphered content (the caller ciphers and deciphers). */
public class EncryptedFileUtil {

    /** Writes content to dir/fileName, creating dir. */
    public static void writeFile(String content, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder can't be made, the FileOutputStream
        // constructor below throws instead.
        folder.mkdirs();
        OutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            IOUtil.close(out);
        }
    }

    /** The text of dir/fileName, "" when it is missing or unreadable. */
    public static String readFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length up front, and the loop keeps reading
            // because one read may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank while being read
            // yields its shorter text.
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e(e);
            return "";
        } finally {
            IOUtil.close(in);
        }
    }
}
