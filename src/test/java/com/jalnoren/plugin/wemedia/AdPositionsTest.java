/*
 * Tests of how BBAdSystemPao takes in ad lists handed over for a position and then answers
 * getDataByType for it. Each test switches positions on through adManager.open and sometimes adds
 * default lists through adManager.defaults. It then hands data over with onHandleData and reads
 * back the cache file, SharedPreferences entries or the JSON answer. Downloads happen
 * asynchronously, so tests that need an image serve it, hand the list over and await the file.
 * newProcess simulates a restart between a hand-off and later reads.
 */
package com.jalnoren.plugin.wemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Ad lists taken in from admanager's hand-off and read by position. */
public class AdPositionsTest extends WeMediaTestBase {

    /**
     * Builds a one-item "ad" list with a cap of two shows; varying updateTime ("t1", then "t2")
     * simulates a changed list from the server.
     */
    private DomesticDataBean bannerData(String updateTime) {
        return data("{ad:[" + item("b1", "image:'http://h/b1.png',showNum:'2',updateTime:'" + updateTime + "'") + "]}");
    }

    @Test
    public void bannerListTakenIn() throws Exception {
        adManager.open.addAll(Arrays.asList("Banner", "AdBanner"));
        DomesticDataBean bean = bannerData("t1");
        // The bean is serialised before the hand-off so the cache file can be compared with
        // exactly what Gson writes.
        String json = new Gson().toJson(bean);
        BBAdSystemPao.onHandleData(bean, "17");

        // The cache file name ends with the language number and the position, 17.
        File cache = new File(C.Path.SDCARD_SELF_PATH + "bb_wemedia_data/banner/0/2_" + UIUtil.getLanguageInt() + "_17.json");
        assertEquals(json, new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
        // The hand-off also keeps the parsed list in SharedPreferences under "ad_" plus the
        // position, and items of the "ad" list get adType "ad".
        assertEquals("b1", sp("ad_17").get(0).getIdent());
        assertEquals("ad", sp("ad_17").get(0).getAdType());
    }

    @Test
    public void cachedListAfterRestart() throws Exception {
        adManager.open.addAll(Arrays.asList("Banner", "AdBanner", "MediaShutDown"));
        BBAdSystemPao.onHandleData(bannerData("t1"), "17");
        newProcess();
        // Removing the preference after the restart forces handleLocalData to rebuild it from the
        // cache file.
        SpUtil.remove("ad_17");

        BBAdSystemPao.handleLocalData("17");
        assertEquals("b1", sp("ad_17").get(0).getIdent());
        // no cache file for the exit position: nothing stored
        BBAdSystemPao.handleLocalData("2");
        // A position without a cache file answers with an empty string, not with null.
        assertEquals("", BBAdSystemPao.getDataByType("2"));
    }

    /** The startup position: a third-party ad with its image downloaded. */
    private JsonObject loadStartupAd() throws Exception {
        wifi();
        adManager.open.addAll(Arrays.asList("StartUp", "AdStartUp"));
        // serve publishes the bytes on the test server, and url turns the path into an absolute
        // address on that server.
        serve("/img/s1.png", new byte[]{1, 2});
        String image = url("/img/s1.png");
        BBAdSystemPao.onHandleData(data("{ad:[" + item("s1", "image:'" + image + "',verticalImage:'" + image
                + "',showNum:'2',openUrl:'http://landing/s1',isSystemBrowser:'1',appKey:'com.s'") + "]}"), "1");
        final File file = new File(C.Path.SD_PATH + "jalnoren/bb_gg/startup/s1/s1.png");
        // The image download runs asynchronously, so the ad is read only once the file exists.
        await(file::isFile);
        return bean(BBAdSystemPao.getDataByType("1"));
    }

    @Test
    public void startupAdAndFallbacks() throws Exception {
        JsonObject ad = loadStartupAd();
        assertEquals("ad", f(ad, "adType"));
        assertEquals("com.s", f(ad, "appKey"));
        assertEquals(C.Path.SD_PATH + "/jalnoren/bb_gg/startup/s1/s1.png", f(ad, "localImagePath"));
        // Reading the ad once counts as one show: curShowNum 1 against showNum 2, kept per ident
        // and updateTime.
        assertTrue(SpUtil.getString("ad_show_num_list_1", "").contains("\"ident\":\"s1\",\"updateTime\":\"t1\",\"showNum\":\"2\",\"curShowNum\":\"1\""));

        adManager.open.remove("AdStartUp");
        adManager.open.add("OpenScreenReady");
        // With the ad switch off and OpenScreenReady on, the position answers only with the
        // third-party marker.
        assertEquals("{\"adType\":\"thirdad\"}", BBAdSystemPao.getDataByType("1"));

        adManager.open.remove("OpenScreenReady");
        adManager.open.add("MediaStartUp");
        adManager.defaults.put("1", "[{appKey:'com.none',ident:'d0',image:'none.png',verticalImage:'none.png'},"
                + "{appKey:'com.d',ident:'d1',appName:'D',image:'startup_h.png',verticalImage:'startup_v.png'}]");
        // Entry d0 is passed over and d1, the second default, is returned, with adType "default"
        // and mediaType "4".
        JsonObject def = bean(BBAdSystemPao.getDataByType("1"));
        assertEquals("default", f(def, "adType"));
        assertEquals("4", f(def, "mediaType"));
        assertEquals("com.d", f(def, "appKey"));
        // The bundled image path picks the vertical or the horizontal file by screen orientation.
        assertEquals("res/img/xx/g/recommend/startup_" + (App.get().isScreenVertical ? "v" : "h") + ".png", f(def, "localImagePath"));

        adManager.defaults.put("1", "[{appKey:'com.none',ident:'d0',image:'none.png',verticalImage:'none.png'}]");
        // With d0 as the only default, nothing is returned.
        assertEquals("", BBAdSystemPao.getDataByType("1"));
    }

    @Test
    public void startupAdClickOpensTheLandingPage() throws Exception {
        BBAdSystemPao.openStartUpAd("1");
        // Before any startup ad is loaded, opening it starts no activity.
        assertEquals(null, shadowOf(App.get()).getNextStartedActivity());

        loadStartupAd();
        BBAdSystemPao.openStartUpAd("1");
        // The landing page is passed as the data of the started intent.
        assertEquals("http://landing/s1", shadowOf(App.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitSelfAd() throws Exception {
        wifi();
        adManager.open.add("MediaShutDown");
        serve("/img/e1.png", new byte[]{1});
        // An item of the "common" list with mediaType 2 is answered later as a "selfad".
        BBAdSystemPao.onHandleData(data("{common:[" + item("e1", "mediaType:'2',appKey:'com.e',image:'" + url("/img/e1.png") + "'") + "]}"), "2");
        await(() -> new File(C.Path.SD_PATH + "jalnoren/bb_zmt/shutdown/e1/e1.png").isFile());

        JsonObject ad = bean(BBAdSystemPao.getDataByType("2"));
        assertEquals("selfad", f(ad, "adType"));
        assertEquals("e1", f(ad, "ident"));
        assertEquals(C.Path.SD_PATH + "/jalnoren/bb_zmt/shutdown/e1/e1.png", f(ad, "localImagePath"));
        adManager.open.remove("MediaShutDown");
        // Switching the position off empties the answer even though its data is still cached.
        assertEquals("", BBAdSystemPao.getDataByType("2"));
    }

    @Test
    public void welcomeListTopsUpWithDefaults() throws Exception {
        wifi();
        adManager.open.add("MediaWelcomRe");
        serve("/img/w1.png", new byte[]{1});
        serve("/img/w2.png", new byte[]{2});
        BBAdSystemPao.onHandleData(data("{common:[" + item("w1", "mediaType:'2',appKey:'com.a',image:'" + url("/img/w1.png") + "'")
                + "," + item("w2", "mediaType:'2',appKey:'com.b',image:'" + url("/img/w2.png") + "'") + "]}"), "4");
        await(() -> new File(C.Path.SD_PATH + "jalnoren/bb_zmt/welcomere/w2/w2.png").isFile());
        // Default dA has the same appKey as self ad w1, so only dC and dD top the list up, giving
        // 2 + 2 = 4 entries.
        adManager.defaults.put("4", "[{appKey:'com.a',ident:'dA',image:'welcome_1.png'},"
                + "{appKey:'com.c',ident:'dC',image:'welcome_2.png'},{appKey:'com.d',ident:'dD',image:'welcome_3.png'}]");

        assertEquals("[selfad com.a, selfad com.b, default com.c, default com.d]", welcome());
        adManager.open.add("MediaWelcomReOnlyOne");
        // MediaWelcomReOnlyOne cuts the list down to its first entry.
        assertEquals("[selfad com.a]", welcome());
        adManager.open.remove("MediaWelcomRe");
        assertEquals("", BBAdSystemPao.getDataByType("4"));
    }

    /**
     * Shared with AdRulesTest to render the welcome position's list.
     */
    static String welcome() {
        return entries(BBAdSystemPao.getDataByType("4"));
    }

    @Test
    public void bannerShownUntilItsCapThenRestartsOnUpdate() throws Exception {
        wifi();
        adManager.open.addAll(Arrays.asList("Banner", "AdBanner"));
        BBAdSystemPao.onHandleData(bannerData("t1"), "17");

        for (int shown = 0; shown < 2; shown++) {
            JsonObject ad = bean(BBAdSystemPao.getDataByType("17"));
            assertEquals("http://h/b1.png", f(ad, "appImagePath"));
            // Each report counts one show of b1; after two reports the cap of two is reached.
            BBAdSystemPao.reportBanner("17", f(ad, "ident"), f(ad, "showNum"), f(ad, "updateTime"));
        }
        assertTrue(SpUtil.getString("ad_show_num_list_17", "").contains("\"curShowNum\":\"2\""));
        // A banner at its cap is no longer returned.
        assertEquals("", BBAdSystemPao.getDataByType("17"));

        newProcess();
        BBAdSystemPao.onHandleData(bannerData("t2"), "17");
        // A list with a new updateTime clears the saved show counts, so b1 is offered again from
        // zero.
        assertEquals("", SpUtil.getString("ad_show_num_list_17", ""));
        assertEquals("b1", f(bean(BBAdSystemPao.getDataByType("17")), "ident"));
    }
}
