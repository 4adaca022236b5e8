package com.jalnoren.plugin.magicview.common;

/** Called by the player when a clip has played its last frame. */
public interface AnimationEndCallback {
    /**
     * Runs on the main thread, before the next clip starts.
     */
    void onAnimationEnd();
}
