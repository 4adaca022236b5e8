/*
 * Robolectric tests of GDT banner and open-screen ads, using the waitFor, logged and picture
 * helpers from the AdServer base class. Each test first waits for a log line or readiness flag
 * showing that the ad in question has loaded. It then moves the Android main looper forward by set
 * amounts of virtual time to pass display timers. Outcomes are read from AdEvents, whose joined()
 * text lists callbacks as comma-separated "kind name" entries, and from the views placed in a
 * MainScreenBanner or in a FrameLayout passed to OpenScreenPreloader.showOpenScreen.
 */
package com.jalnoren.plugin.gdt;

import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.picture;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.AdEvents;
import com.jalnoren.plugin.admanager.AdServer;
import com.jalnoren.plugin.admanager.MainScreenBanner;
import com.jalnoren.plugin.admanager.config.OpenScreenPreloader;
import com.jalnoren.plugin.gdt.ad.GdtBanner;
import com.jalnoren.plugin.gdt.ad.GdtBannerView;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.qq.e.ads.nativ.NativeADDataRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** GDT: banners at the bottom of the main screen, open screens through OpenScreenPreloader. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest extends AdServer {

    @Test
    public void nativeBannerOnTheMainScreen() throws Exception {
        MainScreenBanner screen = new MainScreenBanner("13", "5");
        // The banner's create log is the sign that the ad view exists before screen.ad() is read.
        waitFor(() -> logged("JalnorenAd", "banner onCreate:腾讯原生banner"));
        View banner = screen.ad();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The title text is the one the served native ad carries.
        assertEquals("GDT ad YOUR_AD_KEY_2_0", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(logged("Umeng", "86d0a1caba354524b9d6bd3db67f6cd2 GDT_Banner_Native"));
        // Clicking the banner is expected to log the leave-app event for the native banner.
        banner.performClick();
        assertTrue(logged("JalnorenAd", "banner onLeaveApp:腾讯原生banner"));
    }

    @Test
    public void bannersWithoutAds() throws Exception {
        ScreenPrinter.launch();
        AdEvents basis = new AdEvents();
        // Both banners get an empty position id, so each is expected to report a request and then
        // an error.
        new GdtBanner(App.get(), "app", "", basis);
        AdEvents nativeEvents = new AdEvents();
        GdtBannerView nativeBanner = new GdtBannerView(App.get(), "app", "", new AdConfigItemBean("13", "5"), nativeEvents);
        ShadowLooper.idleMainLooper();
        assertEquals("request 腾讯banner, error 腾讯banner no ad for an empty position id", basis.joined());
        assertEquals("request 腾讯原生banner, error 腾讯原生banner no ad for an empty position id", nativeEvents.joined());
        // A native banner without an ad stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, nativeBanner.getVisibility());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // reloads after an error
        // Four events are the first request and error plus one more request and error from the
        // reload.
        assertEquals(4, nativeEvents.events.size());
    }

    @Test
    public void nativeOpenScreenDismissesAfterItsTime() throws Exception {
        // The preload log line shows that the open screen for this config is cached before it is
        // shown.
        waitFor(() -> logged("JalnorenAd", "open screen preload:13 5"));
        ShadowLooper.idleMainLooper();
        FrameLayout container = new FrameLayout(App.get());
        AdEvents events = new AdEvents();
        OpenScreenPreloader.getInstance().showOpenScreen("13", container, events);
        assertEquals("GDT ad YOUR_AD_KEY_3_0", ((TextView) container.findViewById(R.id.tv_title)).getText().toString());
        // The native open screen is still up after 3.4 s of virtual time and is dismissed by 3.5
        // s.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertEquals("create 腾讯原生开屏", events.joined());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("create 腾讯原生开屏, dismissed 腾讯原生开屏", events.joined());

        AdEvents tapped = new AdEvents();
        OpenScreenPreloader.getInstance().showOpenScreen("13", container, tapped);
        // Index 1 picks the screen added by the second show, and the tap is expected to give
        // click, leave and dismissed straight after create, without waiting for the timer.
        container.getChildAt(1).findViewById(R.id.iv_bg).performClick();
        assertEquals("create 腾讯原生开屏, click 腾讯原生开屏, leave 腾讯原生开屏, dismissed 腾讯原生开屏", tapped.joined());
    }

    @Test
    public void nativeOpenScreenShowsTheServedPicture() throws Exception {
        // Serves a picture at the path the native open screen loads its image from; the image
        // arrives asynchronously, so the test waits for a drawable instead of idling a fixed time.
        picture("/gdt/YOUR_AD_KEY_3_0.png");
        waitFor(() -> logged("JalnorenAd", "open screen preload:13 5"));
        ShadowLooper.idleMainLooper();
        FrameLayout container = new FrameLayout(App.get());
        OpenScreenPreloader.getInstance().showOpenScreen("13", container, new AdEvents());
        ImageView picture = container.findViewById(R.id.iv_ad);
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void nativeOpenScreenOnTheLaunchViewWaitsWhileTheAppIsAway() throws Exception {
        waitFor(AdManagerPao::isOpenScreenReady);
        App.get().ly = true; // the launch view shows the configured open screen
        ActivityController<MainActivity> controller = ScreenPrinter.launch();
        View main = controller.get().findViewById(com.jalnoren.app.R.id.main_root);
        // Pausing before the 4 s pass keeps main_root INVISIBLE after the open screen's time is
        // up, and it only becomes visible on resume.
        controller.pause();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, main.getVisibility());
        controller.resume(); // its time is up: it gives way at once
        assertEquals(View.VISIBLE, main.getVisibility());
    }

    @Test
    public void appAdAsksBeforeTheDownload() throws Exception {
        ScreenPrinter.launch();
        waitFor(() -> logged("JalnorenAd", "open screen preload:13 5"));
        final String[] clicked = new String[1];
        // Replaces the plugin's cached open-screen item with an app ad (isAPP true) whose
        // onClicked records the call, so the tap path for downloads can be seen.
        PluginGdt.openScreenItem = new NativeADDataRef() {
            public String getIconUrl() {
                return "";
            }

            public String getTitle() {
                return "App";
            }

            public String getDesc() {
                return "";
            }

            public String getImgUrl() {
                return "";
            }

            public boolean isAPP() {
                return true;
            }

            public void onClicked(View view) {
                clicked[0] = "clicked";
            }

            public void onExposured(View view) {
            }
        };
        FrameLayout container = new FrameLayout(App.get());
        AdEvents events = new AdEvents();
        OpenScreenPreloader.getInstance().showOpenScreen("13", container, events);
        container.findViewById(R.id.iv_bg).performClick();
        // Tapping an app ad brings up a confirm dialog first, and only its positive button passes
        // the click on to the ad's onClicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("clicked", clicked[0]);
        // Unlike the plain tap in nativeOpenScreenDismissesAfterItsTime, no leave or dismissed
        // event follows here.
        assertEquals("create 腾讯原生开屏, click 腾讯原生开屏", events.joined());
    }

    @Test
    public void expressOpenScreenCountsDownAndSkips() throws Exception {
        ScreenPrinter.launch();
        waitFor(() -> logged("JalnorenAd", "open screen preload:13 5"));
        // Preloading with the second code 7 replaces the cached item with the express splash,
        // whose events are named GDT_Splash_Templet.
        OpenScreenPreloader.getInstance().preload(new AdConfigItemBean("13", "7"));
        ShadowLooper.idleMainLooper();
        FrameLayout container = new FrameLayout(App.get());
        AdEvents events = new AdEvents();
        OpenScreenPreloader.getInstance().showOpenScreen("13", container, events);
        TextView timer = container.findViewById(R.id.tv_timer);
        ShadowLooper.idleMainLooper();
        // The countdown label stays GONE at first, then shows 4 after 1 s and reaches 0 with a
        // dismissal 5 s later.
        assertEquals(View.GONE, timer.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("4跳过", timer.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("0跳过, dismissed GDT_Splash_Templet", timer.getText() + ", " + events.joined());

        AdEvents skipped = new AdEvents();
        container.removeAllViews();
        OpenScreenPreloader.getInstance().showOpenScreen("13", container, skipped);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Tapping the timer after 2 s gives a pass event and then dismissed, with no countdown
        // dismissal added.
        container.findViewById(R.id.tv_timer).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("pass GDT_Splash_Templet, dismissed GDT_Splash_Templet", skipped.joined());
    }
}
