/*
 * Launches the main activity under Robolectric and checks the startup view laid over it. It covers
 * the 3 s logo countdown that ends by removing the logo and showing main_root, and an open-screen
 * ad that stays until its own callback dismisses it. It also covers a cached sponsor image with
 * its ad tip, and a privacy button that appears only when an Account plugin is registered. Fake
 * plugins are registered by name with PluginManager as dynamic proxies, and the main looper clock
 * is advanced by hand to step the countdown.
 */
package com.jalnoren.plugin.startupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.startupview.view.StartupView;
import com.jalnoren.plugins.interfaces.IAccount;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.interfaces.IWeMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The launcher starts on the launch view, which hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupViewTest {

    /**
     * PluginManager is shared across tests, so each name a test may register is reset to null
     * afterwards.
     */
    @After
    public void unregisterFakes() {
        for (String name : new String[]{"AdManager", "Gdt", "Account", "WeMedia"}) {
            PluginManager.get().register(name, null);
        }
    }

    @Test
    public void logoCountdownEndsOnMainScreen() {
        PluginManager.get().register("WeMedia", null); // no own startup ad, not even a default one
        MainActivity activity = ScreenPrinter.launch().get();
        View logo = activity.findViewById(R.id.iv_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(com.jalnoren.app.R.id.main_root).getVisibility());

        // At 2900 ms the logo is still attached and at 3000 ms it has been removed, which pins the
        // countdown at 3 s.
        idle(2900);
        assertNotNull(activity.findViewById(R.id.iv_logo));
        idle(100);
        assertNull(activity.findViewById(R.id.iv_logo));
        assertEquals(View.VISIBLE, activity.findViewById(com.jalnoren.app.R.id.main_root).getVisibility());
    }

    @Test
    public void readyOpenScreenAdShowsInFrameWithoutCountdown() {
        App.get().ly = true;
        IShowOpenScreenCallback[] shown = new IShowOpenScreenCallback[1];
        // A fake ad platform that reports itself ready, draws a TextView into the given container
        // and keeps the dismiss callback, so the test can end the ad itself.
        IOpenScreen gdt = new IOpenScreen() {
            public boolean checkOpenScreen(AdConfigItemBean config) {
                return true;
            }

            public boolean isOpenScreenReady() {
                return true;
            }

            public void preloadOpenScreen(AdConfigItemBean config, IPreloadOpenScreenCallback callback) {
            }

            public void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
                TextView ad = new TextView(container.getContext());
                ad.setText("open screen ad");
                container.addView(ad);
                shown[0] = callback;
            }
        };
        // the ad manager shows the open screen of the platform its config chose
        PluginManager.get().register("AdManager", Proxy.newProxyInstance(IAdManager.class.getClassLoader(),
                new Class<?>[]{IAdManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showOpenScreen")) {
                        gdt.showOpenScreen((ViewGroup) args[0], (IShowOpenScreenCallback) args[1]);
                    }
                    // Boolean methods answer true only for isThirdAdStartupOpen and
                    // isOpenScreenReady; every other method returns null.
                    return method.getReturnType() == boolean.class ? method.getName().equals("isThirdAdStartupOpen")
                            || method.getName().equals("isOpenScreenReady") : null;
                }));

        MainActivity activity = ScreenPrinter.launch().get();
        ViewGroup frame = activity.findViewById(R.id.iv_ad_frame);
        // The ad view sits one level down, inside the first child of iv_ad_frame.
        TextView ad = (TextView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertEquals("open screen ad", ad.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());

        // Ten seconds, well past the 3 s countdown, leave the same frame in place, so a shown ad
        // is not ended by the timer.
        idle(10000);
        assertSame(frame, activity.findViewById(R.id.iv_ad_frame));
        // Only the ad's own dismiss callback removes the frame and reveals the main screen.
        shown[0].onDismissed("Gdt");
        assertNull(activity.findViewById(R.id.iv_ad_frame));
        assertEquals(View.VISIBLE, activity.findViewById(com.jalnoren.app.R.id.main_root).getVisibility());
    }

    @Test
    public void cachedSponsorAdFillsScreenWithTipAndOpensOnTap() throws Exception {
        // Writes a real 4x4 PNG, so the startup view has an image file to decode from
        // localImagePath.
        File image = new File(App.get().getFilesDir(), "startup_ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The ad manager fake answers true only for isMediaStartUpOpen.
        PluginManager.get().register("AdManager", fakePlugin(IAdManager.class, new ArrayList<>(), "isMediaStartUpOpen"));
        List<String> calls = new ArrayList<>();
        String ad = "{\"adType\":\"ad\",\"showMark\":\"1\",\"localImagePath\":\"" + image.getPath() + "\"}";
        // The media fake logs each call as its method name plus its first argument, and
        // getDataByType returns the ad JSON above.
        PluginManager.get().register("WeMedia", Proxy.newProxyInstance(IWeMedia.class.getClassLoader(),
                new Class<?>[]{IWeMedia.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return method.getName().equals("getDataByType") ? ad : null;
                }));

        MainActivity activity = ScreenPrinter.launch().get();
        ImageView background = activity.findViewById(R.id.iv_bg);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertNotNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ad_tip).getVisibility());
        Rect tip = new Rect(), privacy = new Rect(); // the privacy button leaves the ad mark free
        activity.findViewById(R.id.iv_ad_tip).getHitRect(tip);
        activity.findViewById(R.id.iv_private_agreement).getHitRect(privacy);
        // Both hit rects must be non-empty and disjoint, so the privacy button does not cover the
        // ad tip.
        assertFalse(tip.isEmpty() || privacy.isEmpty() || Rect.intersects(tip, privacy));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_logo).getVisibility());
        background.performClick();
        // The tap reaches openStartUpAd as the last media call, with "1" as its first argument.
        assertEquals("openStartUpAd 1", calls.get(calls.size() - 1));
        // The image is removed once the 3 s countdown runs out.
        idle(3000);
        assertNull(activity.findViewById(R.id.iv_bg));
    }

    @Test
    public void privacyButtonOnlyWithAccountPluginAndTapOpensAgreement() {
        // Registering null for Account makes the launch see no account plugin.
        PluginManager.get().register("Account", null); // a build without the account plugin
        assertEquals(View.GONE, ScreenPrinter.launch().get().findViewById(R.id.iv_private_agreement).getVisibility());

        List<String> calls = new ArrayList<>();
        PluginManager.get().register("Account", fakePlugin(IAccount.class, calls));
        View privacy = ScreenPrinter.launch().get().findViewById(R.id.iv_private_agreement);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        privacy.performClick();
        // One tap gives exactly one showPrivacyAgreementActivity call, and it is the last one
        // recorded.
        assertEquals(1, Collections.frequency(calls, "showPrivacyAgreementActivity"));
        assertEquals("showPrivacyAgreementActivity", calls.get(calls.size() - 1));
    }

    @Test
    public void pausedActivityHoldsCountdown() {
        ActivityController<MainActivity> controller = ScreenPrinter.launch();
        // The countdown runs for 1000 ms, then 10 s pass while paused. After resume, another 1900
        // ms brings the running time to 2900 ms with the logo still there. The next 100 ms ends
        // it, so paused time is not counted.
        idle(1000);
        controller.pause();
        idle(10000);
        controller.resume();
        idle(1900);
        assertNotNull(controller.get().findViewById(R.id.iv_logo));
        idle(100);
        assertNull(controller.get().findViewById(R.id.iv_logo));
    }

    /** Slip: a rebuild of the launch view stops the old timer, which would end the start early. */
    @Test
    public void resetViewsRestartsCountdown() {
        MainActivity activity = ScreenPrinter.launch().get();
        idle(2000);
        StartupView view = (StartupView) activity.findViewById(R.id.iv_logo).getParent();
        // resetViews is called after 2000 ms. The logo must then last a full 3 s more: it is still
        // present at 2900 ms and gone at 3000 ms.
        view.resetViews();
        idle(2900);
        assertNotNull(activity.findViewById(R.id.iv_logo));
        idle(100);
        assertNull(activity.findViewById(R.id.iv_logo));
    }

    /** A plugin entry object: records the calls; boolean methods answer true when named in yes. */
    private static Object fakePlugin(Class<?> type, List<String> calls, String... yes) {
        // String methods return an empty string, and every other non-boolean method, void
        // included, returns null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            if (method.getReturnType() == boolean.class) {
                return Arrays.asList(yes).contains(method.getName());
            }
            return method.getReturnType() == String.class ? "" : null;
        });
    }

    /**
     * Advances the Robolectric main looper's clock by millis and runs every task that falls due in
     * that time, which is how the tests step the countdown.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
