/*
 * Reports preloading: onRequest when a platform is asked for an ad, onError with its message.
 */
package com.jalnoren.interfaces;

/** Open-screen preload events. */
public interface IPreloadOpenScreenCallback {
    void onRequest(String platform);

    void onError(String platform, String errorMsg);
}
