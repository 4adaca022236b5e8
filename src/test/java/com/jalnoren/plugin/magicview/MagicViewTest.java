/*
 * Robolectric tests of the MagicView character player on the main screen. launch opens the main
 * screen and gets the player from the MagicView plugin. playUntil then moves the main looper on
 * one frame period at a time (1000 / FRAME_RATE ms) and records each clip the player switches to,
 * so tests can compare whole clip sequences with their frame ranges. Cue tests subscribe to the
 * "MAGIC_VIEW" RxBus channel, collect message types and unsubscribe afterwards. Some tests fire
 * clips' end callbacks directly instead of playing them and reset the static logo and orientation
 * flags they change.
 */
package com.jalnoren.plugin.magicview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.magicview.busand4logo.LogoVariantConfig;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.littlefriends.LittleFriendsAnimations;
import com.jalnoren.plugin.magicview.player.MagicViewPlayer;
import com.jalnoren.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/** The main screen's player runs the character's scripts, their clips and cues. */
@RunWith(RobolectricTestRunner.class)
public class MagicViewTest {

    private static MagicViewPlayer launch() {
        ScreenPrinter.launch();
        return ((PluginMagicView) PluginManager.get().getPlugin("MagicView")).getPlayer();
    }

    /** Steps frame by frame, noting each clip as "name start-end", until the clip named last starts. */
    private static List<String> playUntil(MagicViewPlayer player, String last) {
        List<String> clips = new ArrayList<>();
        MagicViewSVGAAnimationBean seen = null;
        // Capped at 2000 frames, so a clip that never appears ends the loop with the clips seen so
        // far instead of hanging; the named clip is recorded before the loop stops.
        for (int i = 0; i < 2000 && (seen == null || !seen.getName().equals(last)); i++) {
            // Compared by reference, so back-to-back copies of one clip are listed separately when
            // they are separate objects.
            if (player.getCurrent() != seen) {
                seen = player.getCurrent();
                // substring(5) drops the first five characters, so "qiqi_huxi" becomes "huxi".
                clips.add(seen.getName().substring(5) + " " + seen.startFrame + "-" + seen.endFrame);
            }
            ShadowLooper.idleMainLooper(1000 / LittleFriendsAnimations.FRAME_RATE, TimeUnit.MILLISECONDS);
        }
        return clips;
    }

    @Test
    public void mainScreenPlaysTheEntranceThenTheRecommendScript() {
        MagicViewPlayer player = launch();
        // Frame 348 right after launch is the first frame of the entrance clip at the head of the
        // list below.
        assertEquals(348, player.getFrame());
        // 7 s of talk = 105 frames: four 25-frame loops and a last copy of the 5 frames left
        assertEquals("[duomaomao_dazhaohu 348-372, duomaomao_shuotou 373-381, luoxialai 1-32, pt_shuohua_1 126-137, "
                + "pt_shuohua_2 138-162, pt_shuohua_2 138-162, pt_shuohua_2 138-162, pt_shuohua_2 138-162, "
                + "pt_shuohua_2 138-142, pt_shuohua_3 163-173, huxi 33-64]", playUntil(player, "qiqi_huxi").toString());
    }

    @Test
    public void pointingPostsItsCueOnceWhenItsClipEnds() {
        MagicViewPlayer player = launch();
        final List<String> cues = new ArrayList<>();
        final MagicViewPlayer at = player;
        Subscription subscription = RxBus.get().toObservable("MAGIC_VIEW", MagicViewMessageBean.class)
                .subscribe(message -> cues.add(message.getType() + " after " + at.getCurrent().getName()));
        player.play(LittleFriendsAnimations.getInstance().getDoubtSpeechAnimations());
        playUntil(player, "qiqi_huxi");
        subscription.unsubscribe();
        // portrait: the upper pointing clip; the cue comes as it ends, before the loop starts
        assertEquals("[1 after qiqi_zhitubiaoshuohuas_1]", cues.toString());
    }

    @Test
    public void cueCallbacksOfTheScripts() {
        launch();
        LittleFriendsAnimations animations = LittleFriendsAnimations.getInstance();
        final List<Integer> cues = new ArrayList<>();
        Subscription subscription = RxBus.get().toObservable("MAGIC_VIEW", MagicViewMessageBean.class)
                .subscribe(message -> cues.add(message.getType()));
        try {
            // portrait, logo at the bottom: pointing at the logo posts 4 like the other branches
            LogoVariantConfig.logoType = 1;
            for (MagicViewSVGAAnimationBean bean : animations.getPointSpeechAnimations()) {
                if (bean.getName().equals(LittleFriendsAnimations.ANIM_ZHITU_X1)) {
                    // Only the ANIM_ZHITU_X1 clip's end callback is fired, and it is expected to
                    // post 4.
                    bean.getAnimationEndCallback().onAnimationEnd();
                }
            }
            // landscape video intro: the repeat of the first blank clip does not post 5 again
            App.get().isScreenVertical = false;
            for (MagicViewSVGAAnimationBean bean : animations.getBlankAndVideoAnimations()) {
                if (bean.getAnimationEndCallback() != null) {
                    bean.getAnimationEndCallback().onAnimationEnd();
                }
            }
        } finally {
            LogoVariantConfig.logoType = 0;
            App.get().isScreenVertical = true;
            subscription.unsubscribe();
        }
        // 4 comes from the logo pointing, then 5 and 6 from the video intro, with no second 5.
        assertEquals("[4, 5, 6]", cues.toString());
    }

    /** A splash recommend with no or malformed JSON ends its talk without opening anything. */
    @Test
    public void logoRecommendWithoutJsonEndsQuietly() {
        launch();
        // Null, empty and truncated JSON; the test passes as long as no end callback throws.
        for (String json : new String[]{null, "", "{"}) {
            for (MagicViewSVGAAnimationBean bean : LittleFriendsAnimations.getInstance().getLogoRecommendAnimations(json)) {
                if (bean.getAnimationEndCallback() != null) {
                    bean.getAnimationEndCallback().onAnimationEnd();
                }
            }
        }
    }

    @Test
    public void aBudgetOfWholeLoopsEndsInsideTheClip() {
        launch();
        // 5 s = 75 frames = three 25-frame loops; the last copy must not run into PT_SHUOHUA3 (163)
        List<String> clips = new ArrayList<>();
        for (MagicViewSVGAAnimationBean bean : LittleFriendsAnimations.getInstance().getIndexedAnimations(4)) {
            clips.add(bean.getName().substring(5) + " " + bean.startFrame + "-" + bean.endFrame
                    + (bean.getSoundName() != null ? " " + bean.getSoundName() : ""));
        }
        // Only the first copy of the loop carries the sound pbs014.
        assertEquals("[pt_shuohua_1 126-137, pt_shuohua_2 138-162 pbs014, pt_shuohua_2 138-162, pt_shuohua_2 138-162, "
                + "pt_shuohua_3 163-173, huxi 33-64, huxi_zhayan 65-96]", clips.toString());
    }

    @Test
    public void launchScriptOpensTheInstalledGameAfterTheTalk() {
        MagicViewPlayer player = launch();
        ComponentName game = new ComponentName("com.x.game", "com.x.game.Main");
        // Installs a package with a launcher activity in the shadow PackageManager so that a
        // launch intent for com.x.game can resolve.
        ShadowPackageManager packages = shadowOf(App.get().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.x.game";
        packages.installPackage(info);
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        // Drains the started-activity queue so the later check sees only what the script starts.
        while (shadowOf(App.get()).getNextStartedActivity() != null) {
            // the screens the launch itself opened
        }

        player.play(LittleFriendsAnimations.getInstance().getLaunchAppAnimations("com.x.game"));
        // Nothing starts when play is called; the game is expected to open only after the talk has
        // played through to the breathing clip.
        assertEquals(null, shadowOf(App.get()).getNextStartedActivity());
        playUntil(player, "qiqi_huxi");
        assertEquals(game, shadowOf(App.get()).getNextStartedActivity().getComponent());
    }
}
