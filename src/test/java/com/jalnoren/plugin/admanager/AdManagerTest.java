package com.jalnoren.plugin.admanager;

import static com.jalnoren.plugin.admanager.AdServer.asked;
import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.admanager.config.AdConfigManager;
import com.jalnoren.plugin.admanager.config.IpRegionLoader;
import com.jalnoren.plugins.interfaces.IPayView;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J1-J5 from the app's start: App registers PluginAdManager, which asks the test server. The
 * config package is instrumented so that its System.currentTimeMillis() follows the test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalnoren.plugin.admanager.config")
public class AdManagerTest extends AdServer {

    @Test
    public void configFromStartIsSavedForTheNextStart() throws Exception {
        waitFor(() -> "13".equals(SpUtil.getString("SU_AT", "")));
        assertEquals(1, asked("platform=2&app_key=com.jalnoren.app&version=1&channel=A016&lang="));
        AdConfigItemBean cached = AdConfigManager.getCachedConfig();
        assertEquals("13 5", cached.getAdvertiserType() + " " + cached.getAdFormat());
        assertTrue(AdManagerPao.isAdBannerOpen() && AdManagerPao.isAdStartUpOpen());
    }

    @Test
    public void mainScreenShowsTheBannerWithCloseAndPayButtons() throws Exception {
        final List<String> verify = new ArrayList<>();
        PluginManager.get().register("PayView", (IPayView) () -> true);
        PluginManager.get().register("Verify", new IVerify() {
            public void showVerify(int type, int code, String title) {
            }

            public void showVerify(int type, int code, String title, int orientation) {
                verify.add(type + " " + code + " " + title + " " + orientation);
            }
        });
        ActivityController<MainActivity> controller = ScreenPrinter.launch();
        MainActivity activity = controller.get();
        waitFor(AdManagerPao::isAdBannerOpen);
        assertNull(activity.findViewById(R.id.admanager_fl_content)); // not over the launch view
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the launch view gives way
        waitFor(() -> logged("JalnorenAd", "banner onExposure:腾讯banner"));
        assertTrue(logged("Umeng", "展示调用成功"));
        assertTrue(logged("Umeng", "86d0a1caba354524b9d6bd3db67f6cd2 GDT_Banner_Basis"));
        ViewGroup content = activity.findViewById(R.id.admanager_fl_content);
        View close = activity.findViewById(R.id.admanager_iv_close);
        View pay = ((ViewGroup) activity.findViewById(R.id.admanager_fl_vip_close)).getChildAt(0);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("1", SpUtil.getString("SDK_BANNER_SHOW_TIME", ""));
        pay.performClick();
        assertEquals(Collections.singletonList("7 8410 付费去广告 1"), verify);

        AdManagerPao.showBanner(1, activity.toString());
        assertTrue(logged("JalnorenAd", "banner show error:added"));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the test clock starts at 0 s, "no leave"
        TextView ad = (TextView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ad.performClick();
        controller.pause();
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        controller.resume();
        assertTrue(logged("Umeng", "F322432A3C275B6CAC776F1409947B36 腾讯banner=1-3min"));

        ViewGroup container = (ViewGroup) content.getParent();
        close.performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void openScreenIsPreloadedFromTheConfigAndShown() throws Exception {
        waitFor(AdManagerPao::isOpenScreenReady);
        assertTrue(logged("Umeng", "46c09d3456634dc7b271e13888773c74 GDT_Splash_Native"));
        assertTrue(logged("Aiolos", "46c09d3456634dc7b271e13888773c74 GDT_Splash_Native"));
        FrameLayout container = new FrameLayout(App.get());
        AdEvents events = new AdEvents();
        AdManagerPao.showOpenScreen(container, events);
        assertEquals("create 腾讯原生开屏", events.joined());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void regionFromIpOnceADay() throws Exception {
        // the answer is stored on the network thread; the request date is its last write
        waitFor(() -> DateUtil.getCurDate().equals(SpUtil.getString("ip_request_time", "")));
        assertEquals("深圳市", BusinessAdUtil.getCityData());
        assertEquals("广东省", BusinessAdUtil.getProvinceData());
        assertEquals(DateUtil.getCurDate(), KeyChainUtil.get().getKeyChain("ip_request_time"));
        IpRegionLoader.requestIpInfo();
        Thread.sleep(300);
        assertEquals(1, asked(AdServer.IP));
    }

    @Test
    public void ownAdListsOfEverySlotReachTheOwnAdSystem() throws Exception {
        final List<String> handled = FakeWeMedia.register().handled;
        waitFor(() -> handled.size() == 7);
        assertEquals(Arrays.asList("1", "16", "17", "2", "22", "3", "4"), sorted(handled));
        assertTrue(asked("ad_type=17") >= 1);
        assertEquals("0", AppGlobal.getString("17_ad_age"));
        assertTrue(logged("Umeng", "56a1b8e20fd5430d99f1963ce0111b4f 17"));
        assertTrue(logged("Umeng", "6beab1ac83544f1e8bd71f1ca3f656eb 17"));
    }

    static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
