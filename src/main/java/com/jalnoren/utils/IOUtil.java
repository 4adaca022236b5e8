/*
 * Stream helpers: a close that swallows errors, and a reader that loads a whole asset as UTF-8
 * text.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Streams. */
public class IOUtil {

    /** Closes quietly. */
    public static void close(Closeable closeable) {
        // A null is allowed, so callers can close in a finally block even if the stream was never
        // opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** The asset's text, or "" if missing. */
    public static String getJsonFromAssets(String name) {
        try (InputStream in = App.get().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 at the end, so copying 4096-byte chunks until then collects an asset
            // of any size.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing asset and a read error both give "", the same as an empty asset.
            return "";
        }
    }
}
