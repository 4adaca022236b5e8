package com.jalnoren.interfaces;

/** Open-screen events reported to the startup host; onPass = skipped, onDismissed = closed. */
public interface IShowOpenScreenCallback {
    void onClick(String platform);

    void onCreate(String platform);

    void onDismissed(String platform);

    void onLeaveApp(String platform);

    /**
     * Skipping reports onPass, not onDismissed.
     */
    void onPass(String platform);
}
