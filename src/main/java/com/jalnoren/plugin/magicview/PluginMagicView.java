package com.jalnoren.plugin.magicview;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.jalnoren.app.R;
import com.jalnoren.plugin.magicview.campaign.award.CampaignAwardManager;
import com.jalnoren.plugin.magicview.campaign.award.CampaignAwardView;
import com.jalnoren.plugin.magicview.campaign.manager.CampaignManager;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.littlefriends.LittleFriendsAnimations;
import com.jalnoren.plugin.magicview.player.MagicViewPlayer;
import com.jalnoren.utils.RxBus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Entry object of the character view ("magic view"), registered as "MagicView" by App. On the main
 * screen it plays the character "qiqi": the entrance, then the recommend script over and over; it
 * requests the campaign award and flies it into the icon the character points at.
 */
public class PluginMagicView {
    /** Start time (ms) of the magic view; the campaign award waits its interval from here. */
    public static long initMagicViewTime;

    /**
     * Set by showOn; null before it.
     */
    private MagicViewPlayer player;
    private Subscription cues;

    /** Puts the character view, its icon and the award overlay on the main screen's root and starts playing. */
    public void showOn(ViewGroup root) {
        View.inflate(root.getContext(), R.layout.magicview_main, root);
        final View icon = root.findViewById(R.id.magicview_iv_icon);
        // Set before the award request so the award interval counts from this show.
        initMagicViewTime = System.currentTimeMillis();
        CampaignAwardManager.getInstance().setView(icon);
        // The award is asked for only after campaigns loaded; on failure or a status other than
        // "1" it is not asked for.
        CampaignManager.getInstance().requestCampaigns(new Runnable() {
            @Override
            public void run() {
                CampaignAwardManager.getInstance().requestAward();
            }
        });

        CampaignAwardView awardView = new CampaignAwardView(root.findViewById(R.id.magicview_overlay));
        player = new MagicViewPlayer(root.findViewById(R.id.magicview_tv_character), awardView,
                new MagicViewPlayer.ScriptSource() {
                    @Override
                    public List<MagicViewSVGAAnimationBean> nextScript() {
                        return LittleFriendsAnimations.getInstance().getRecommendAnimations();
                    }
                });
        // A subscription left from an earlier showOn is dropped so one cue does not pulse the icon
        // twice.
        if (cues != null) {
            cues.unsubscribe();
        }
        // The character points at the icon (1) or the logo (4): the icon pulses.
        cues = RxBus.get().toObservable("MAGIC_VIEW", MagicViewMessageBean.class).subscribe(new Action1<MagicViewMessageBean>() {
            @Override
            public void call(MagicViewMessageBean message) {
                if (message.getType() == 1 || message.getType() == 4) {
                    // 1 to 1.2 around the centre, 500 ms per pass, 3 repeats reversing: 4 passes,
                    // 2000 ms, ending at full size.
                    ScaleAnimation pulse = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    pulse.setDuration(500);
                    pulse.setRepeatCount(3);
                    pulse.setRepeatMode(Animation.REVERSE);
                    icon.startAnimation(pulse);
                }
            }
        });
        // The screen is gone: stop playing.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Both are stopped so the player's handler and the bus no longer touch a detached
                // view.
                player.stop();
                cues.unsubscribe();
            }
        });
        // Entrance first; when a script runs out the player asks nextScript, so recommend scripts
        // repeat.
        player.play(LittleFriendsAnimations.getInstance().getEntranceAnimations());
    }

    /** The main screen's character player, or null before showOn. */
    public MagicViewPlayer getPlayer() {
        return player;
    }
}
