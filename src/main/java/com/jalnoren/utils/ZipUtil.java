/*
 * Extracts every entry of a zip archive into a destination folder, creating folders as needed and
 * copying file contents in 8 KB chunks. The String overload only wraps the path in a File. The
 * File overload resolves canonical paths, so each entry's target is checked against the
 * destination before anything is written for it.
 */
package com.jalnoren.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unzips archives into a folder. */
public class ZipUtil {

    public static void unzip(String zipPath, String destDir) throws Exception {
        unzip(new File(zipPath), destDir);
    }

    /** Unpacks every entry under destDir; an entry that would land outside it fails the unzip. */
    public static void unzip(File zip, String destDir) throws Exception {
        File dest = new File(destDir).getCanonicalFile();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Canonicalizing resolves ".." parts, so an entry "../x" under dest /a/b becomes
                // /a/x and fails the prefix test below, which stops the whole unzip.
                File out = new File(dest, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(dest.getPath())) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can come before any entry for its folder, so the parent folders are
                // created for each file.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
