package com.jalnoren.utils;

import java.io.File;

/** Files and folders. */
public class BBFileUtil {

    public static boolean checkFile(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    /** Creates the folder (and its parents) on external storage. */
    public static void createFileToSdcardDir(String dir) {
        // The result is ignored, so an existing folder and a failed create both pass silently.
        new File(dir).mkdirs();
    }

    /** Creates the folder (and its parents) in the app's files. */
    public static void createFileToFilesDir(String dir) {
        new File(dir).mkdirs();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** Deletes a file or a folder with all it holds. */
    public static void removeDirectory(String path) {
        delete(new File(path));
    }

    public static void removeFile(String path) {
        new File(path).delete();
    }

    static void delete(File file) {
        // listFiles is null for a plain file or an unreadable folder. Then only the entry itself
        // is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder deletes only when it is empty.
        file.delete();
    }
}
