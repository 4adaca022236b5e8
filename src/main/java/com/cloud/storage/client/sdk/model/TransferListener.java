package com.cloud.storage.client.sdk.model;

import android.os.Bundle;

import com.cloud.storage.client.sdk.common.TransferException;

/**
 * What one SegmentWorker reports about its range.
 */
public interface TransferListener {
    /** segProgress is the range's share of the whole file sent so far, in percent; total is the file size. */
    void onProgress(int segmentIndex, String taskId, double segProgress, double total);

    /**
     * Called once, after the server accepted the range. data holds the server's code and msg.
     */
    void onComplete(String taskId, Bundle data);

    void onError(TransferException e);
}
