package com.jalnoren.plugin.magicview.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.jalnoren.app.R;

/**
 * A full-screen overlay of the character view (layout magicview_overlay): shows its icon for the
 * display time of its type, then dismisses itself.
 */
public abstract class BaseOverlayView {
    /** Display type of the campaign award. */
    protected static final int AWARD_DISPLAY_TYPE = 4;
    /**
     * Grow-in time in ms; the display duration counts only after it ends.
     */
    private static final int SHOW_DURATION = 500;

    protected View rootView;
    protected View contentView;
    protected View iconView;
    protected View noteView;
    protected View particleView;
    protected View noAdView;
    protected View restView;
    protected View studyView;
    /**
     * Cleared by dismiss.
     */
    protected boolean isShowing;
    protected int displayType;

    /**
     * Main-looper handler, so the timed dismiss always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared task, so removeCallbacks in dismiss finds the pending dismiss.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public BaseOverlayView(View root) {
        rootView = root;
        contentView = root.findViewById(R.id.magicview_overlay_content);
        iconView = root.findViewById(R.id.magicview_overlay_icon);
        noteView = root.findViewById(R.id.magicview_overlay_note);
        particleView = root.findViewById(R.id.magicview_overlay_particle);
        noAdView = root.findViewById(R.id.magicview_overlay_no_ad);
        restView = root.findViewById(R.id.magicview_overlay_rest);
        studyView = root.findViewById(R.id.magicview_overlay_study);
        // Called from this constructor, so subclass fields are not yet initialised when
        // bindListeners runs; only the views above are set.
        bindListeners();
    }

    public abstract void bindListeners();

    /** How long the overlay stays once shown, in ms. */
    public abstract int getDisplayDuration();

    /** Hides the overlay and drops a pending timed dismiss. */
    public void dismiss() {
        // Without this, a timed dismiss from an earlier show could hide a later one.
        handler.removeCallbacks(dismissTask);
        rootView.setVisibility(View.GONE);
        isShowing = false;
    }

    /** Grows the icon in, then dismisses after the display duration. */
    protected void playShowAnimation() {
        // From size 0 to full size around the icon's centre.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(SHOW_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visible time is 500 ms plus the display duration, e.g. 3000 gives 3500 ms.
                handler.postDelayed(dismissTask, getDisplayDuration());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iconView.startAnimation(animation);
    }
}
