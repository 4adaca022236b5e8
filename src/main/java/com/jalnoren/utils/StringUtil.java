package com.jalnoren.utils;

/** Text helpers. */
public class StringUtil {

    /** The last path segment: "http://h/a/logo.zip" gives "logo.zip". */
    public static String getFileName(String path) {
        // With no '/', -1 + 1 = 0 and the whole string comes back. A trailing '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The last path segment without its extension. */
    public static String getFileNameWithOutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: ".nomedia" stays ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
