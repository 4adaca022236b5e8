/*
 * A process-wide singleton that forwards upload progress, results and errors to the callback of
 * whichever TransferConfig was set last. setConfig replaces the target for every later event, and
 * events arriving while no config or no callback is set are dropped.
 */
package com.cloud.storage.client.sdk.common;

import android.os.Bundle;

/**
 * Hands the scheduler's progress, result and errors to the callback of the last config set.
 */
public class CallbackDispatcher {
    private static final CallbackDispatcher instance = new CallbackDispatcher();
    /**
     * Volatile so that a config set on one thread is seen by worker threads without locking.
     */
    private volatile TransferConfig config;

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        return instance;
    }

    public void setConfig(TransferConfig config) {
        this.config = config;
    }

    public void onProgress(String taskId, int percent, double total) {
        TransferConfig.Callback callback = callback();
        if (callback != null) {
            callback.onProgress(taskId, percent, total);
        }
    }

    public void onFinished(String taskId, Bundle data) {
        TransferConfig.Callback callback = callback();
        if (callback != null) {
            callback.onFinished(taskId, data);
        }
    }

    public void onError(TransferException e) {
        TransferConfig.Callback callback = callback();
        if (callback != null) {
            callback.onError(e);
        }
    }

    private TransferConfig.Callback callback() {
        // Read once into a local so that a concurrent setConfig cannot swap the config between the
        // null check and getCallback.
        TransferConfig c = config;
        return c == null ? null : c.getCallback();
    }
}
