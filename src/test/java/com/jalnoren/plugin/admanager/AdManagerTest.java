package com.jalnoren.plugin.admanager;

import static com.jalnoren.plugin.admanager.AdServer.asked;
import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.admanager.config.AdConfigManager;
import com.jalnoren.plugin.admanager.config.IpRegionLoader;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.interfaces.IPayView;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
public class AdManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        AdServer.start();
    }

    @org.junit.After
    public void resetServer() {
        AdServer.reset();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    /** Stands for the GDT plugin: a text banner, an open screen ready once preloaded. */
    static class FakeGdt implements IBanner, IOpenScreen {
        IBannerCallback banner;
        AdConfigItemBean preloaded;
        boolean preloadedOnMain;
        ViewGroup shownIn;

        public boolean checkBanner(AdConfigItemBean config) {
            return true;
        }

        public View createBannerView(AdConfigItemBean config, IBannerCallback callback) {
            banner = callback;
            TextView view = new TextView(App.get());
            view.setText("ad " + config.getAdFormat());
            return view;
        }

        public boolean checkOpenScreen(AdConfigItemBean config) {
            return true;
        }

        public boolean isOpenScreenReady() {
            return preloaded != null;
        }

        public void preloadOpenScreen(AdConfigItemBean config, IPreloadOpenScreenCallback callback) {
            preloadedOnMain = Looper.myLooper() == Looper.getMainLooper();
            preloaded = config;
            callback.onRequest("GDT_Splash_Native");
            callback.onError("GDT_Splash_Native", "e1");
        }

        public void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
            shownIn = container;
        }
    }

    private static FakeGdt registerGdt() {
        FakeGdt gdt = new FakeGdt();
        PluginManager.get().register("Gdt", gdt);
        return gdt;
    }

    @Test
    public void configFromStartIsSavedForTheNextStart() throws Exception {
        registerGdt();
        waitFor(() -> "13".equals(SpUtil.getString("SU_AT", "")));
        assertEquals(1, asked("platform=2&app_key=com.jalnoren.app&version=1&channel=A016&lang="));
        AdConfigItemBean cached = AdConfigManager.getCachedConfig();
        assertEquals("13 5", cached.getAdvertiserType() + " " + cached.getAdFormat());
        assertTrue(AdManagerPao.isAdBannerOpen() && AdManagerPao.isAdStartUpOpen());
    }

    @Test
    public void mainScreenShowsTheBannerWithCloseAndPayButtons() throws Exception {
        FakeGdt gdt = registerGdt();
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
        waitFor(() -> activity.findViewById(R.id.admanager_fl_content) != null);
        ViewGroup content = activity.findViewById(R.id.admanager_fl_content);
        assertEquals("ad 1", ((TextView) content.getChildAt(0)).getText().toString());
        assertTrue(logged("Umeng", "展示调用成功"));
        View close = activity.findViewById(R.id.admanager_iv_close);
        View pay = ((ViewGroup) activity.findViewById(R.id.admanager_fl_vip_close)).getChildAt(0);
        assertEquals(View.GONE, close.getVisibility());

        gdt.banner.onExposure("腾讯banner");
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("1", SpUtil.getString("SDK_BANNER_SHOW_TIME", ""));
        pay.performClick();
        assertEquals(Collections.singletonList("7 8410 付费去广告 1"), verify);

        AdManagerPao.showBanner(1, activity.toString());
        assertTrue(logged("JalnorenAd", "banner show error:added"));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the test clock starts at 0 s, "no leave"
        gdt.banner.onLeaveApp("腾讯banner");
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
        FakeGdt gdt = registerGdt();
        waitFor(() -> gdt.preloaded != null);
        assertTrue(gdt.preloadedOnMain);
        assertEquals("5", gdt.preloaded.getAdFormat());
        assertTrue(AdManagerPao.isOpenScreenReady());
        assertTrue(logged("Umeng", "46c09d3456634dc7b271e13888773c74 GDT_Splash_Native"));
        assertTrue(logged("Aiolos", "46c09d3456634dc7b271e13888773c74 GDT_Splash_Native"));
        assertTrue(logged("Umeng", "1968682b7a144dc8a3c93d43451f22a8 GDT_Splash_Native=e1"));
        FrameLayout container = new FrameLayout(App.get());
        AdManagerPao.showOpenScreen(container, null);
        assertSame(container, gdt.shownIn);
    }

    @Test
    public void regionFromIpOnceADay() throws Exception {
        waitFor(() -> "深圳市".equals(BusinessAdUtil.getCityData()));
        assertEquals("广东省", BusinessAdUtil.getProvinceData());
        assertEquals(DateUtil.getCurDate(), SpUtil.getString("ip_request_time", ""));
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
        assertEquals(1, asked("ad_type=17"));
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
