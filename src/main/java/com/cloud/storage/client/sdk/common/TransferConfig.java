package com.cloud.storage.client.sdk.common;

import android.os.Bundle;

/**
 * What the app gives an upload: the callback that receives its progress, result and error.
 */
public class TransferConfig {

    /** The app's view of an upload; called on the upload's worker threads. */
    public interface Callback {
        void onProgress(String taskId, int percent, double total);

        void onFinished(String taskId, Bundle data);

        void onError(TransferException e);
    }

    /**
     * Fixed per config. To change the callback, set a new config on CallbackDispatcher.
     */
    private final Callback callback;

    /**
     * callback may be null. CallbackDispatcher then drops every event.
     */
    public TransferConfig(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
