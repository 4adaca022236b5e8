/*
 * Drives the campaign award flow end to end on a launched main screen, with a MockWebServer
 * answering the activity, award, receive and icon calls. Every campaign call is logged as its path
 * and body. The tests check the order of that log together with the manager's award, the icon file
 * on disk and the overlay's visibility. Timed steps are passed by advancing the main looper by
 * hand. Network answers arrive on server threads and are awaited through TestWait.
 */
package com.jalnoren.plugin.magicview.campaign.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.jalnoren.app.C;
import com.jalnoren.app.ExtendC;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.R;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.TestWait;
import com.jalnoren.plugin.magicview.common.MagicViewSwitch;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The campaign award is fetched at the main screen's start and handed out by the character. */
@RunWith(RobolectricTestRunner.class)
public class CampaignAwardTest {
    /**
     * As a JUnit rule the server is started before each test and shut down after it, so each test
     * gets a fresh port and dispatcher.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Written by the dispatcher on the server's threads and read by the test thread, hence the
     * copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Only the campaign paths are logged; any other path gets a 404 without entering
                // the log, so the expected counts ignore other start-up traffic.
                if (!path.equals("/api.php/v4/get_activity") && !path.startsWith("/sign/") && !path.equals("/i.png")) {
                    return new MockResponse().setResponseCode(404); // the other plugins' start requests
                }
                // The entry is logged before a branch is chosen, so the size check on the award
                // branch counts this request too.
                requests.add(path + " " + request.getBody().readUtf8());
                if (path.equals("/api.php/v4/get_activity")) {
                    return new MockResponse().setBody("{\"status\":\"1\",\"data\":[{\"type\":\"2\",\"code\":\"c1\"}]}");
                } else if (path.equals("/sign/getEncourageInfo") && requests.size() < 6) {
                    // The icon URL points back at this server, so the download shows up in the log
                    // as /i.png.
                    return new MockResponse().setBody("{\"status\":\"1\",\"data\":[{\"award_id\":\"a1\",\"award_icon\":\""
                            + server.url("/i.png") + "\"}]}");
                } else if (path.equals("/i.png")) {
                    return new MockResponse().setBody("png");
                } else if (path.equals("/sign/receiveEncourage")) {
                    return new MockResponse().setBody("{\"status\":\"1\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Points the app's server base at this server for the test; tearDown clears the property
        // again.
        System.setProperty(UrlUtil.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlUtil.SERVER_PROPERTY);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due, so the overlay's
     * timed steps pass without real waiting.
     */
    private static void play(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void awardIsFetchedShownAfterTheIntervalReceivedAndFlownToTheIcon() throws Exception {
        // The campaign switch is set to "1" here; switchOffAsksNothing leaves it unset.
        SpUtil.putString(ExtendC.ExtendMediaSwitchStr.ACTIVITY_INSPIRE_STATE, "1");
        MainActivity activity = ScreenPrinter.launch().get();
        // the character view has been on for five minutes (the app's clock is the real one)
        PluginMagicView.initMagicViewTime -= 5 * 60 * 1000;
        final CampaignAwardManager manager = CampaignAwardManager.getInstance();
        TestWait.until(() -> manager.getAward() != null);
        // The icon is saved under the public path by the MD5 of its URL, so a given URL maps to
        // one file.
        String icon = C.Path.PUBLIC_PATH + "campaign/award/" + MD5.MD5Encode(server.url("/i.png").toString()) + ".png";
        assertEquals(icon, manager.getAward().localImgPath);
        assertTrue(new File(icon).isFile());
        // Each entry is path, space and body, so the body-less icon download ends in a space and
        // the empty user shows as "user=".
        assertEquals("[/api.php/v4/get_activity type=2&user=, /sign/getEncourageInfo activity_id=c1, /i.png ]", requests.toString());
        // MagicViewSwitch.enabled is static and shared, so it is set back to true right after the
        // check.
        MagicViewSwitch.enabled = false;
        assertFalse(manager.shouldShow());
        MagicViewSwitch.enabled = true;
        assertTrue(manager.shouldShow());

        // the next recommend script hands out the gift: the overlay shows and the award is received
        View overlay = activity.findViewById(R.id.magicview_overlay);
        // Up to 1000 steps of 100 ms, 100 s of looper time in all, for the recommend script to
        // reach the gift.
        for (int i = 0; i < 1000 && overlay.getVisibility() != View.VISIBLE; i++) {
            play(100);
        }
        PluginMagicView plugin = (PluginMagicView) PluginManager.get().getPlugin("MagicView");
        assertEquals("15gift", plugin.getPlayer().getCurrent().animationDesc);
        // 0xcc000000 is black at alpha 0xcc, about 80 percent opaque.
        assertEquals(0xcc000000, ((ColorDrawable) overlay.getBackground()).getColor());
        // The receive call goes out on another thread, so the log is awaited before its fourth
        // entry is read.
        TestWait.until(() -> requests.size() >= 4);
        assertEquals("/sign/receiveEncourage activity_id=c1&award_id=a1", requests.get(3));

        // after 3 s the icon flies into the gift icon; the next award is asked for
        play(5000);
        assertEquals(View.GONE, overlay.getVisibility());
        // busy has to be clear as well, or the award seen could still be the one just handed out.
        TestWait.until(() -> !manager.busy && manager.getAward() != null);
        assertEquals("/sign/getEncourageInfo activity_id=c1", requests.get(4));
        // its icon is on disk already, but five minutes have not passed since the last one
        assertFalse(manager.shouldShow());

        // Receiving the second award logs the 6th entry; the award request after it is the 7th,
        // gets a 404 and leaves no award.
        manager.receiveAward();
        TestWait.until(() -> requests.size() >= 7 && manager.getAward() == null);
    }

    /** With no icon to fly to, the award overlay still closes when its time is up. */
    @Test
    public void awardOverlayClosesWithoutATargetView() throws Exception {
        SpUtil.putString(ExtendC.ExtendMediaSwitchStr.ACTIVITY_INSPIRE_STATE, "1");
        MainActivity activity = ScreenPrinter.launch().get();
        CampaignAwardManager manager = CampaignAwardManager.getInstance();
        TestWait.until(() -> manager.getAward() != null);
        View overlay = activity.findViewById(R.id.magicview_overlay);
        // With the target view cleared and busy raised by hand, show() is driven directly, so only
        // the overlay's own timer can close it.
        manager.setView(null);
        manager.busy = true;
        new CampaignAwardView(overlay).show();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        play(5000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(manager.busy);
        TestWait.until(() -> manager.getAward() == null);
    }

    @Test
    public void switchOffAsksNothing() throws Exception {
        ScreenPrinter.launch();
        // Waits for the first logged request, then gives any follow-up 100 ms and a looper pass,
        // so the count of one is meaningful.
        TestWait.until(() -> requests.size() >= 1);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, requests.size());
        assertNull(CampaignAwardManager.getInstance().getAward());
    }
}
