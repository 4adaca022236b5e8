package com.jalnoren.utils;

import java.io.File;

/** Files on external storage. */
public class SDCardUtil {
    /** The company folder under C.Path.SD_PATH. */
    public static String JALNOREN_PATH = "jalnoren/";

    public static boolean checkFileExist(String path) {
        return BBFileUtil.checkFile(path);
    }

    public static void createDir2SDCard(String dir) {
        // The mkdirs result is ignored, so an existing folder passes silently.
        new File(dir).mkdirs();
    }

    public static void deleteDir4SDCard(String dir) {
        // Recursive delete with children first. Failures are ignored.
        BBFileUtil.delete(new File(dir));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile4SDCard(String path) {
        BBFileUtil.delete(new File(path));
    }
}
