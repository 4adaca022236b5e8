/*
 * Robolectric tests of the type 2 ads: its SDK and native banners, shown on the main screen
 * through MainScreenBanner, and its native open screen, preloaded and shown through
 * OpenScreenPreloader. Each open-screen test first waits for the start's own 13/5 preload so the
 * two do not overlap. It then preloads type 2 and shows it in a new container while idleMainLooper
 * moves the countdown clock.
 */
package com.jalnoren.plugin.baidumobads;

import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.picture;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.AdEvents;
import com.jalnoren.plugin.admanager.AdServer;
import com.jalnoren.plugin.admanager.MainScreenBanner;
import com.jalnoren.plugin.admanager.config.OpenScreenPreloader;
import com.jalnoren.plugin.baidumobads.banner.BaiduNativeBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Baidu: banners at the bottom of the main screen, the open screen through OpenScreenPreloader. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest extends AdServer {

    @Test
    public void sdkBannerOnTheMainScreen() throws Exception {
        MainScreenBanner screen = new MainScreenBanner("2", "1");
        waitFor(() -> logged("JalnorenAd", "banner onExposure:百度banner"));
        assertTrue(logged("Umeng", "86d0a1caba354524b9d6bd3db67f6cd2 Baidu_Banner_Basis"));
        // The row holding the ad's two controls sits two levels inside the ad view: child 0 leads
        // out of the app and child 1 dismisses the banner.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.ad()).getChildAt(0)).getChildAt(0);
        row.getChildAt(0).performClick();
        assertTrue(logged("JalnorenAd", "banner onLeaveApp:百度banner"));
        row.getChildAt(1).performClick();
        assertTrue(logged("JalnorenAd", "banner onDismiss:百度banner"));
        assertEquals(View.GONE, screen.activity.findViewById(R.id.admanager_iv_close).getVisibility());
    }

    @Test
    public void nativeBannerOnTheMainScreen() throws Exception {
        MainScreenBanner screen = new MainScreenBanner("2", "5");
        waitFor(() -> logged("JalnorenAd", "banner onExposure:百度原生banner"));
        View banner = screen.ad();
        // the shorter text is the title
        assertEquals("Ad YOUR_AD_KEY_5", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
        // The icon is shown, and a click on the main layout leaves the app.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.iv_icon).getVisibility());
        banner.findViewById(R.id.rl_main).performClick();
        assertTrue(logged("JalnorenAd", "banner onLeaveApp:百度原生banner"));

        AdEvents events = new AdEvents();
        // A native banner built with an empty third argument reports its request and then a load
        // failure. The idle call lets those callbacks run before the check.
        new BaiduNativeBanner(App.get(), "app", "", events);
        ShadowLooper.idleMainLooper();
        assertEquals("request 百度原生banner, error 百度原生banner LOAD_AD_FAILED", events.joined());
    }

    @Test
    public void openScreenCountsDownAndSkips() throws Exception {
        waitFor(() -> logged("JalnorenAd", "open screen preload:13 5"));
        OpenScreenPreloader.getInstance().preload(new AdConfigItemBean("2", "5"));
        ShadowLooper.idleMainLooper();
        // The type 2 preload is ready as soon as the looper has run.
        assertTrue(OpenScreenPreloader.getInstance().isReady("2"));
        FrameLayout container = new FrameLayout(App.get());
        AdEvents events = new AdEvents();
        OpenScreenPreloader.getInstance().showOpenScreen("2", container, events);
        TextView timer = container.findViewById(R.id.tv_timer);
        // Worked timing: after 999 ms the timer is still gone. At 1000 ms it shows 4 with the skip
        // label, and four seconds later it reads 0.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, timer.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("4跳过", timer.getText().toString());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("0跳过", timer.getText().toString());
        // A skip click fires pass before dismissed, both after the single create.
        timer.performClick();
        assertEquals("create Baidu_Splash_Native, pass Baidu_Splash_Native, dismissed Baidu_Splash_Native", events.joined());
    }

    @Test
    public void openScreenShowsTheServedPicture() throws Exception {
        // Serves the small picture at the path the open screen's image is loaded from.
        picture("/baidu/YOUR_AD_KEY_5.png");
        waitFor(() -> logged("JalnorenAd", "open screen preload:13 5"));
        OpenScreenPreloader.getInstance().preload(new AdConfigItemBean("2", "5"));
        ShadowLooper.idleMainLooper();
        FrameLayout container = new FrameLayout(App.get());
        // The container joins a launched activity's content so that its views get a size and the
        // image load can finish.
        ScreenPrinter.launch().get().addContentView(container, new ViewGroup.LayoutParams(-1, -1)); // laid out
        OpenScreenPreloader.getInstance().showOpenScreen("2", container, new AdEvents());
        // The picture view is the first child of the rl_ad layout, and the wait ends once it has a
        // drawable.
        ImageView picture = (ImageView) ((ViewGroup) container.findViewById(R.id.rl_ad)).getChildAt(0);
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void openScreenClosesWhenItsCountdownEnds() throws Exception {
        waitFor(() -> logged("JalnorenAd", "open screen preload:13 5"));
        OpenScreenPreloader.getInstance().preload(new AdConfigItemBean("2", "5"));
        ShadowLooper.idleMainLooper();
        AdEvents events = new AdEvents();
        OpenScreenPreloader.getInstance().showOpenScreen("2", new FrameLayout(App.get()), events);
        // Left alone for 7 s, the open screen closes itself: dismissed follows create with no
        // pass, which in the test above came from the skip click.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals("create Baidu_Splash_Native, dismissed Baidu_Splash_Native", events.joined());
    }
}
