package com.jalnoren.plugin.magicview.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalnoren.plugin.magicview.campaign.award.CampaignAwardView;
import com.jalnoren.plugin.magicview.common.AnimationEndCallback;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.littlefriends.LittleFriendsAnimations;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the character's scripts clip by clip: steps each clip's frames at
 * LittleFriendsAnimations.FRAME_RATE, starts its sound (assets magicview/sound/NAME.mp3, when
 * present), runs its end callback after its last frame and shows the award overlay when the
 * "15gift" clips begin. When a script ends the source gives the next one. The SVGA renderer is not
 * part of this app: the character view only names the clip playing.
 */
public class MagicViewPlayer {
    /** Gives the script that follows the one just played. */
    public interface ScriptSource {
        List<MagicViewSVGAAnimationBean> nextScript();
    }

    private static final String AWARD_DESC = "15gift";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clips left in the current script; emptied by stop, and therefore by play.
     */
    private final LinkedList<MagicViewSVGAAnimationBean> queue = new LinkedList<>();
    private final TextView characterView;
    private final CampaignAwardView awardView;
    private final ScriptSource source;
    private MagicViewSVGAAnimationBean current;
    private int frame;
    private MediaPlayer sound;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // frame counts up to endFrame inclusive, one frame per tick.
            if (frame < current.endFrame) {
                frame++;
                handler.postDelayed(this, frameTime());
                return;
            }
            // Kept before the callback, which may call stop or play and change current.
            MagicViewSVGAAnimationBean ended = current;
            AnimationEndCallback callback = ended.getAnimationEndCallback();
            if (callback != null) {
                callback.onAnimationEnd();
            }
            playNext(ended);
        }
    };

    public MagicViewPlayer(TextView characterView, CampaignAwardView awardView, ScriptSource source) {
        this.characterView = characterView;
        this.awardView = awardView;
        this.source = source;
    }

    /** Drops what is queued and plays the script, then what the source gives. */
    public void play(List<MagicViewSVGAAnimationBean> script) {
        // stop cancels the pending tick and releases the sound, so the old script cannot step on.
        stop();
        queue.addAll(script);
        // previous is null, so a "15gift" first clip shows the award overlay.
        playNext(null);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        queue.clear();
        current = null;
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }

    /** The clip playing, or null. */
    public MagicViewSVGAAnimationBean getCurrent() {
        return current;
    }

    /** The frame of the SVGA timeline shown now. */
    public int getFrame() {
        return frame;
    }

    private void playNext(MagicViewSVGAAnimationBean previous) {
        if (queue.isEmpty()) {
            // If the source gives an empty script, current stays null and playing stops until play
            // is called.
            queue.addAll(source.nextScript());
        }
        current = queue.poll();
        if (current == null) {
            return;
        }
        frame = current.startFrame;
        characterView.setText(current.getName());
        if (!TextUtils.isEmpty(current.getSoundName())) {
            playSound(current.getSoundName());
        }
        // The overlay shows once per run of "15gift" clips, not at each of them.
        if (AWARD_DESC.equals(current.animationDesc) && (previous == null || !AWARD_DESC.equals(previous.animationDesc))) {
            awardView.show();
        }
        // The start frame stays one frame time before the first tick.
        handler.postDelayed(tick, frameTime());
    }

    private static long frameTime() {
        // Integer division, so FRAME_RATE must be positive: e.g. 24 gives 41 ms, not 41.67.
        return 1000 / LittleFriendsAnimations.FRAME_RATE;
    }

    private void playSound(String name) {
        AssetFileDescriptor fd;
        try {
            fd = characterView.getContext().getAssets().openFd("magicview/sound/" + name + ".mp3");
        } catch (IOException e) {
            return; // this sound is not in the app
        }
        // Only one sound plays; the previous one is released even when unfinished.
        if (sound != null) {
            sound.release();
        }
        sound = new MediaPlayer();
        try {
            sound.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // MediaPlayer does not need the descriptor after setDataSource returns, so it is
            // closed here.
            fd.close();
            sound.prepare();
            sound.start();
        } catch (IOException e) {
            sound.release();
            sound = null;
        }
    }
}
