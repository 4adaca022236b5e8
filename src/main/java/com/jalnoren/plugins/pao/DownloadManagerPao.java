package com.jalnoren.plugins.pao;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.downloadutils.Downloader;

/** The downloader: plain HTTP downloads to a file, with the listener called on the main thread. */
public class DownloadManagerPao extends BasePao {

    /** dir + (name, else the url's file name without extension) + (suffix, else the url's extension). */
    public static String getFilePath(String url, String suffix, String name, String dir) {
        // With a url ending ".../p/a.apk?x=1", dir "/d" and name and suffix both null, the result
        // is "/d/a.apk". With name "b" and suffix ".tmp" it is "/d/b.tmp". A url without '/' is
        // used whole.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        int dot = fileName.lastIndexOf('.');
        String base = dot >= 0 ? fileName.substring(0, dot) : fileName;
        // ext keeps its dot, so a suffix must carry its own dot too.
        String ext = dot >= 0 ? fileName.substring(dot) : "";
        String folder = dir.endsWith("/") ? dir : dir + "/";
        return folder + (name != null ? name : base) + (suffix != null ? suffix : ext);
    }

    /** Starts downloading url to path; returns the download id. overwrite: replace a file already there. */
    public static String startSimpleDownload(String url, String path, boolean overwrite, DownloadListener listener) {
        return Downloader.get().start(url, path, overwrite, listener);
    }

    public static void pauseDownload(String id) {
        Downloader.get().pause(id);
    }

    /** The state of the newest download of url, else of the package's apk in APK_PATH (done or not started). */
    public static BaseDownloadInfo getDlApkInfo(String url, String packageName) {
        // The apk path comes from the package name, not from the url.
        return Downloader.get().getInfo(url, PathUtil.getApkPath(packageName));
    }
}
