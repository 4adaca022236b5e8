package com.jalnoren.plugin.parentcenter.manager;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;

import java.util.TimerTask;

/**
 * Runs 30 s after the main screen was left (AbilityReportManager.startTimer): on the main thread,
 * the hook of a game having started, which scores and uploads the records; through
 * UpdateAbilityService while the main screen still exists.
 */
public class DelayedUploadTask extends TimerTask {

    @Override
    public void run() {
        // TimerTask.run runs on the Timer's thread; the post moves startSession onto the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Whether the main screen exists is read when this runs, not when the timer was
                // set.
                AbilityReportManager.INSTANCE.startSession(App.get().mainActivity != null);
            }
        });
    }
}
