/*
 * Robolectric tests that follow the ad plugin from the app's start against AdServer. Each test
 * first waits for the start's own requests, then checks what was stored, logged, drawn or
 * requested. waitFor both polls and runs due main-looper tasks, and timed steps are moved on with
 * idleMainLooper durations.
 */
package com.jalnoren.plugin.admanager;

import static com.jalnoren.plugin.admanager.AdServer.asked;
import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;
import static com.jalnoren.plugin.wemedia.WeMediaTestBase.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.admanager.config.AdConfigManager;
import com.jalnoren.plugin.admanager.config.IpRegionLoader;
import com.jalnoren.plugin.wemedia.WeMediaTestBase;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugins.interfaces.IPayView;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From the app's start: App registers PluginAdManager, which asks the test server. The
 * config package is instrumented so that its System.currentTimeMillis() follows the test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalnoren.plugin.admanager.config")
public class AdManagerTest extends AdServer {

    @Test
    public void configFromStartIsSavedForTheNextStart() throws Exception {
        // Both entries of the default answer have type 13, so SU_AT reading 13 shows that the
        // start's answer has been stored.
        waitFor(() -> "13".equals(SpUtil.getString("SU_AT", "")));
        // Exactly one config request went out, for channel A016 with an empty lang value.
        assertEquals(1, asked("platform=2&app_key=com.jalnoren.app&version=1&channel=A016&lang="));
        AdConfigItemBean cached = AdConfigManager.getCachedConfig();
        // The cached entry is the one under key 1 of the default answer (13/5), not the banner
        // entry under key 17 (13/1).
        assertEquals("13 5", cached.getAdvertiserType() + " " + cached.getAdFormat());
        assertTrue(AdManagerPao.isAdBannerOpen() && AdManagerPao.isAdStartUpOpen());
    }

    @Test
    public void mainScreenShowsTheBannerWithCloseAndPayButtons() throws Exception {
        final List<String> verify = new ArrayList<>();
        // Both plugins are registered before launch so that the banner set up during start can
        // reach them. Verify records only its four-argument calls.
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
        // dip2Px(59) is the 59 dp width converted to pixels for the screen density.
        assertEquals(UIUtil.dip2Px(59), pay.getLayoutParams().width); // the portrait pay X
        // The show counter stored after this first showing reads 1.
        assertEquals("1", SpUtil.getString("SDK_BANNER_SHOW_TIME", ""));
        // Clicking pay asks Verify with type 7, code 8410, the pay title and orientation 1. The
        // single-entry list shows it was asked only once.
        pay.performClick();
        assertEquals(Collections.singletonList("7 8410 付费去广告 1"), verify);

        // A second show for the same activity is refused and logged with the reason "added".
        AdManagerPao.showBanner(1, activity.toString());
        assertTrue(logged("JalnorenAd", "banner show error:added"));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the test clock starts at 0 s, "no leave"
        // The ad's text view sits three levels down: the frame's child, that child's child, then
        // its first child.
        TextView ad = (TextView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ad.performClick();
        // The activity is paused after the click and resumed 65 s later, so the plugin reports the
        // time away. 65 s falls in the 1-3min bucket, which is logged with the banner's name.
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
        // The start preloads the open screen from the config's key 1 entry, and the preload is
        // reported under both log tags.
        waitFor(AdManagerPao::isOpenScreenReady);
        assertTrue(logged("Umeng", "46c09d3456634dc7b271e13888773c74 GDT_Splash_Native"));
        assertTrue(logged("Aiolos", "46c09d3456634dc7b271e13888773c74 GDT_Splash_Native"));
        FrameLayout container = new FrameLayout(App.get());
        AdEvents events = new AdEvents();
        // Showing the preloaded ad adds exactly one view to the container and fires only the
        // create callback.
        AdManagerPao.showOpenScreen(container, events);
        assertEquals("create 腾讯原生开屏", events.joined());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void regionFromIpOnceADay() throws Exception {
        // the answer is stored on the network thread; the request date is its last write
        waitFor(() -> DateUtil.getCurDate().equals(SpUtil.getString("ip_request_time", "")));
        // The province and city come back with suffixes: the lookup's 广东 and 深圳 are stored as 广东省
        // and 深圳市.
        assertEquals("深圳市", BusinessAdUtil.getCityData());
        assertEquals("广东省", BusinessAdUtil.getProvinceData());
        assertEquals(DateUtil.getCurDate(), KeyChainUtil.get().getKeyChain("ip_request_time"));
        // A second request on the same day does not reach the server. The 300 ms sleep gives a
        // request time to arrive before the count is read.
        IpRegionLoader.requestIpInfo();
        Thread.sleep(300);
        assertEquals(1, asked(AdServer.IP));
    }

    @Test
    public void ownAdListsOfEverySlotReachTheOwnAdSystem() throws Exception {
        // The fake is registered once the app has started, and the wait is for seven slot tags
        // handed to it.
        final List<String> handled = FakeWeMedia.register().handled;
        waitFor(() -> handled.size() == 7);
        // The tags are sorted as strings, so 16 and 17 come before 2.
        assertEquals(Arrays.asList("1", "16", "17", "2", "22", "3", "4"), sorted(handled));
        assertTrue(asked("ad_type=17") >= 1);
        // Slot 17 is stored with age code 0, unlike the 5 that a set birthday gives slot 4 below.
        assertEquals("0", AppGlobal.getString("17_ad_age"));
        assertTrue(logged("Umeng", "56a1b8e20fd5430d99f1963ce0111b4f 17"));
        assertTrue(logged("Umeng", "6beab1ac83544f1e8bd71f1ca3f656eb 17"));
    }

    /** The own-ad list every slot is served. */
    private static void serveList(String data) {
        // For example, serveList("ad:[]") answers {status:'1',data:{ad:[]}} to the list path.
        AdServer.answer(AdServer.LIST, "{status:'1',data:{" + data + "}}");
    }

    @Test
    public void pasterAndParentCentreSlotsTakeTheirServedAds() throws Exception {
        AdServer.answer("/m1.zip", WeMediaTestBase.zip("pre_paster/a.png"));
        // m1 points at the zip, whose material file a.png sits at position 1, and i1 points at a
        // single image. Both use download net type 2.
        serveList("ad:[" + item("m1", "dlNetType:'2',adZip:'" + AdServer.url("/m1.zip") + "',mvMaterialList:[{position:'1',fileName:'a.png'}]")
                + "," + item("i1", "dlNetType:'2',image:'" + AdServer.url("/i1.png") + "'") + "]");
        // Waits until slot 16 has saved data for m1.
        waitFor(() -> !BlackListManager.getInstance().getGgAd("ad_save_16_m1").isEmpty());
        // The zip's entry is unpacked under the ad's own mv/m1 folder.
        assertTrue(new File(C.Path.SD_PATH + "jalnoren/bb_gg/mv/m1/pre_paster/a.png").isFile());
        // m1 ends up in slot 16's data with adId m1id, and i1 ends up in slot 3's data.
        assertTrue(BBAdSystemPao.getDataByType("16").contains("\"adId\":\"m1id\""));
        assertTrue(BBAdSystemPao.getDataByType("3").contains("\"ident\":\"i1\""));
    }

    @Test
    public void threeReportsLeaveOneBundledWelcomeAdOut() throws Exception {
        waitFor(() -> logged("Umeng", "6beab1ac83544f1e8bd71f1ca3f656eb 4")); // the start's welcome list is in
        assertTrue(BBAdSystemPao.getDataByType("4").contains("\"ident\":\"defaultwelcome1\""));
        // Three reports of defaultwelcome1 in slot 4, each with show count 3, take it out, and the
        // other two bundled entries stay in order.
        for (int i = 0; i < 3; i++) {
            BBAdSystemPao.dispatchReport("4_4_defaultwelcome1", "0", "3");
        }
        assertEquals("[default com.jalnoren.recommend.welcome2, default com.jalnoren.recommend.welcome3]",
                WeMediaTestBase.entries(BBAdSystemPao.getDataByType("4")));
    }

    @Test
    public void withABirthdayTheWelcomeListShowsTheAgeListAfterTheCommonOne() throws Exception {
        WeMediaTestBase.newProcess();
        // 2600 days is about 7.1 years.
        AccountHelper.setBabyBirthday(System.currentTimeMillis() / 1000 - 2600L * 24 * 3600); // 7 years: age code 5
        AdServer.answer("/w.png", "png");
        String image = "dlNetType:'2',image:'" + AdServer.url("/w.png") + "',";
        // w1 sits in the common list and w2 in the age-specific list, each with its own media type
        // and app key.
        serveList("common:[" + item("w1", image + "mediaType:'2',appKey:'com.a'") + "],specage:["
                + item("w2", image + "mediaType:'3',appKey:'com.b'") + "]");
        // Waits for w2's image to be downloaded into the welcome folder.
        waitFor(() -> new File(C.Path.SD_PATH + "jalnoren/bb_zmt/welcomere/w2/w.png").isFile());
        assertEquals("5", AppGlobal.getString("4_ad_age"));
        // The common entry comes first, then the age entry, before whatever else slot 4 holds.
        assertTrue(WeMediaTestBase.entries(BBAdSystemPao.getDataByType("4")).startsWith("[selfad com.a, selfad com.b,"));
    }

    /**
     * Sorts a copy, so a synchronized list that the app may still write to is not reordered in
     * place.
     */
    static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
