/*
 * Receives each step of a download as a BaseDownloadInfo carrying its state, progress and file
 * path; onFailed also gets an error code and message.
 */
package com.jalnoren.listeners;

import com.jalnoren.bean.BaseDownloadInfo;

/** Download events, called on the main thread. */
public interface DownloadListener {
    void onStart(BaseDownloadInfo info);

    void onDownloading(BaseDownloadInfo info);

    void onPause(BaseDownloadInfo info);

    void onCompleted(BaseDownloadInfo info);

    void onFailed(BaseDownloadInfo info, int errorCode, String errorMsg);
}
