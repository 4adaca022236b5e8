/*
 * Robolectric tests of the Toutiao feed banner on the main screen, built on AdServer's helpers
 * that read the log, serve pictures and wait for conditions. Each main-screen test waits for the
 * banner's exposure log line before it touches the view, because the ad arrives asynchronously.
 * The tests check the rendered title, the click log, a second exposure after a refresh, and the
 * served icon. The last test builds a banner with an empty code id and follows its error and retry
 * through the recorded events.
 */
package com.jalnoren.plugin.toutiaoad;

import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.picture;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.admanager.AdEvents;
import com.jalnoren.plugin.admanager.AdServer;
import com.jalnoren.plugin.admanager.MainScreenBanner;
import com.jalnoren.plugin.toutiaoad.banner.ToutiaoBanner;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The Toutiao feed banner at the bottom of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdsTest extends AdServer {

    @Test
    public void feedBannerOnTheMainScreen() throws Exception {
        // The two arguments go to MainScreenBanner as they are; nothing can be read from the
        // banner until the exposure line below has been logged.
        MainScreenBanner screen = new MainScreenBanner("15", "5");
        waitFor(() -> logged("JalnorenAd", "banner onExposure:TT_Banner_Native"));
        View banner = screen.ad();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The title must be the one carried by the feed item the test server returns for this key.
        assertEquals("Toutiao ad YOUR_AD_KEY_6", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
        banner.performClick();
        assertTrue(logged("JalnorenAd", "banner onClick:TT_Banner_Native"));
        // Running 30 seconds of main-looper time lets the banner load its next ad; a count of
        // exactly 2 means each ad was exposed once, with no repeated exposure.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // the next ad, shown once too
        assertEquals(2, count("banner onExposure:TT_Banner_Native"));
    }

    @Test
    public void feedBannerShowsTheServedIcon() throws Exception {
        // The icon is registered on the server before the screen is built, so the banner's icon
        // request can find it.
        picture("/toutiao/YOUR_AD_KEY_6_icon.png");
        MainScreenBanner screen = new MainScreenBanner("15", "5");
        waitFor(() -> logged("JalnorenAd", "banner onExposure:TT_Banner_Native"));
        ImageView icon = screen.ad().findViewById(R.id.iv_icon);
        // The drawable is set after the exposure, so a second wait is needed rather than a direct
        // assert.
        waitFor(() -> icon.getDrawable() != null);
    }

    /**
     * Counts the "JalnorenAd" log entries whose message contains the text; an entry that holds the
     * text twice still counts as one.
     */
    private static int count(String text) {
        int n = 0;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("JalnorenAd")) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void noAdReloadsAfterAWhile() {
        AdEvents events = new AdEvents();
        // An empty code id is passed on purpose, so the request fails at once with the error
        // recorded below.
        new ToutiaoBanner(App.get(), TTAdSdk.getAdManager().createAdNative(App.get()), "", events);
        // Without a duration, only the tasks already due run, which covers the first request and
        // its failure.
        ShadowLooper.idleMainLooper();
        assertEquals("request TT_Banner_Native, error TT_Banner_Native ShowFail_40001_empty code id", events.joined());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten more seconds add two events to the first two, so the banner requested again by
        // itself after the failure.
        assertEquals(4, events.events.size());
    }
}
