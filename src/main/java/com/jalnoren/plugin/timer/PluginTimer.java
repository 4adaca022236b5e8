package com.jalnoren.plugin.timer;

import com.jalnoren.plugin.timer.usage.UseTimeMonitor;

/**
 * Entry object of the timer plugin: allows use timing. Created on the main thread (App.onCreate),
 * where UseTimeMonitor's handler binds to the main looper; the main screen starts and pauses the
 * timing.
 */
public class PluginTimer {

    public PluginTimer() {
        // Created once in App.onCreate, so timing is allowed from the start.
        UseTimeMonitor.INSTANCE.setTimingEnabled(true);
    }
}
