package com.jalnoren.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Base of the ad banners. startLogic() loads the first ad; with repeat a new ad is loaded a while
 * after each success, with reloadWhenError a failed load is retried after a shorter delay. The
 * timer stops while the owning activity is paused and when the banner leaves the window.
 */
public abstract class BaseBanner extends RelativeLayout {
    /** Delay before the next ad after a success. */
    static final long REPEAT_DELAY = 30000;
    /** Delay before a retry after a failure. */
    static final long RETRY_DELAY = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clears the pending delay before loading, so a resume during the load does not post a second
     * reload.
     */
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            pendingDelay = -1;
            loadAd();
        }
    };
    private boolean repeat;
    private boolean reloadWhenError;
    private boolean paused;
    /**
     * Delay of the scheduled reload, or -1 when none; onResume re-posts it in full, not the time
     * left.
     */
    private long pendingDelay = -1;
    private String activityName;

    public BaseBanner(Context context) {
        super(context);
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isReloadWhenError() {
        return reloadWhenError;
    }

    public void setReloadWhenError(boolean reloadWhenError) {
        this.reloadWhenError = reloadWhenError;
    }

    /** Key of the activity showing this banner. */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void startLogic() {
        loadAd();
    }

    /** Loads an ad; subclasses call super first, then request and report loadAdSuccess / loadAdFail. */
    public void loadAd() {
        // Cancels any queued reload so a manual load and a timed one never both run.
        handler.removeCallbacks(reload);
        pendingDelay = -1;
    }

    public void loadAdSuccess() {
        if (repeat) {
            schedule(REPEAT_DELAY);
        }
    }

    public void loadAdFail(String errorMsg) {
        if (reloadWhenError) {
            schedule(RETRY_DELAY);
        }
    }

    public void onPause() {
        paused = true;
        // pendingDelay is kept, so onResume restarts the timer.
        handler.removeCallbacks(reload);
    }

    public void onResume() {
        paused = false;
        handler.removeCallbacks(reload);
        if (pendingDelay >= 0) {
            handler.postDelayed(reload, pendingDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(reload);
        // Leaving the window drops the schedule; a later onResume posts nothing.
        pendingDelay = -1;
    }

    private void schedule(long delay) {
        pendingDelay = delay;
        // While paused only the delay is recorded, e.g. 30000 after a success; onResume posts it.
        if (!paused) {
            handler.postDelayed(reload, delay);
        }
    }
}
