/*
 * Launches the main activity through ScreenPrinter and checks the host state set up at start: the
 * app's activity references, its channel, and that each configured path is an existing directory
 * ending in a slash. A second case expects the bundled default to be returned for ad type 1, with
 * the launch background visible.
 */
package com.jalnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalnoren.plugins.pao.BBAdSystemPao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchSetsHostState() {
        MainActivity activity = ScreenPrinter.launch().get();
        App app = App.get();
        assertSame(activity, app.mainActivity);
        assertSame(activity, app.getActivityByString(activity.toString()));
        assertSame(activity, app.getCurAct());
        assertEquals("A016", app.channel);
        for (String path : new String[]{C.Path.SELF_PATH, C.Path.SD_PATH, C.Path.SDCARD_SELF_PATH,
                C.Path.PUBLIC_PATH, C.Path.ICON_PATH, C.Path.APK_PATH, C.Path.WONDERLAND_APK_PATH}) {
            // The path doubles as the failure message, naming the directory that is missing or
            // lacks its trailing slash.
            assertTrue(path, path.endsWith("/") && new File(path).isDirectory());
        }
    }

    @Test
    public void withoutOwnAdsTheLaunchViewShowsTheBundledDefault() {
        MainActivity activity = ScreenPrinter.launch().get();
        assertTrue(BBAdSystemPao.getDataByType("1").contains("\"adType\":\"default\""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_bg).getVisibility());
    }
}
