/*
 * Tests of positions that depend on another plugin or on unpacked material, driven through
 * BBAdSystemPao. The parent-centre interstitial is taken in only while a ParentCenter plugin
 * object is registered, and it is later served again from the cache. The video paster's zip is
 * downloaded and unpacked into a per-ad folder. MV recommend ads are offered only while the
 * VideoOl plugin is registered.
 */
package com.jalnoren.plugin.wemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.jalnoren.app.C;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.videool.PluginVideoOl;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** Parent-centre interstitial, video paster, MV recommend: positions that need another plugin. */
public class VideoAndInfixTest extends WeMediaTestBase {

    @Test
    public void parentCentreInterstitial() throws Exception {
        wifi();
        // Registering null is treated as having no parent centre, so the hand-off below stores
        // nothing.
        PluginManager.get().register("ParentCenter", null); // a build without the parent centre
        adManager.open.addAll(Arrays.asList("Infix", "AdInfix"));
        String data = "{ad:[" + item("i1", "image:'http://h/i1.png',openType:'3',video:'http://h/i1.mp4',"
                + "imageWidth:'640',imageHeight:'360',showNum:'-1'") + "]}";
        BBAdSystemPao.onHandleData(data(data), "3");
        assertEquals("", SpUtil.getString("ad_3", ""));

        PluginManager.get().register("ParentCenter", new Object());
        BBAdSystemPao.onHandleData(data(data), "3");
        newProcess();
        // After the restart the preference is removed, so only the cache file can supply the ad.
        SpUtil.remove("ad_3");
        // the parent-centre entry asks for its ad: taken from the cached list
        BBAdSystemPao.requestParentCenterAd();
        JsonObject ad = bean(BBAdSystemPao.getDataByType("3"));
        assertEquals("ad", f(ad, "adType"));
        assertEquals("http://h/i1.mp4", f(ad, "video"));
        assertEquals("http://h/i1.png", f(ad, "appImagePath"));
        assertEquals("640", f(ad, "imageWidth"));
    }

    @Test
    public void videoPasterUnzipsItsMaterial() throws Exception {
        wifi();
        adManager.open.add("AdMvPaster");
        // The zip holds pre_paster/a.png, which is 3 bytes long, as checked below.
        serve("/zip/m1.zip", zip("pre_paster/a.png"));
        BBAdSystemPao.onHandleData(data("{ad:[" + item("m1", "adZip:'" + url("/zip/m1.zip")
                + "',mvMaterialList:[{position:'1',fileName:'a.png',openType:'2'}]") + "]}"), "16");
        // The saved record appears only after the zip has been downloaded and unpacked, so the
        // test waits for it.
        await(() -> !BlackListManager.getInstance().getGgAd("ad_save_16_m1").isEmpty());

        String folder = C.Path.SD_PATH + "/jalnoren/bb_gg/mv/m1";
        JsonObject ad = bean(BBAdSystemPao.getDataByType("16"));
        assertEquals(folder, f(ad, "folderPath"));
        // The adId is checked exactly as the answer gives it.
        assertEquals("m1id", f(ad, "adId"));
        assertEquals("a.png", f(ad.getAsJsonArray("mvMaterialList").get(0).getAsJsonObject(), "fileName"));
        assertEquals(3, new File(folder + "/pre_paster/a.png").length());
        // The zip itself is deleted after unpacking, and only its contents stay in the folder.
        assertFalse(new File(folder + "/m1.zip").exists());
    }

    @Test
    public void mvRecommendOnlyWithTheVideoPlugin() throws Exception {
        wifi();
        adManager.open.add("MediaMvRe");
        serve("/img/v1.png", new byte[]{1});
        String data = "{common:[" + item("v1", "mediaType:'2',appKey:'com.v',image:'" + url("/img/v1.png") + "'") + "]}";
        unregister("VideoOl");
        BBAdSystemPao.onHandleData(data(data), "22");
        // Without the VideoOl plugin the position answers with an empty string, even after a
        // hand-off.
        assertEquals("", BBAdSystemPao.getDataByType("22"));

        // With the plugin registered, the same data is taken in again and its image is downloaded.
        PluginManager.get().register("VideoOl", new PluginVideoOl());
        BBAdSystemPao.onHandleData(data(data), "22");
        await(() -> new File(C.Path.SD_PATH + "jalnoren/bb_zmt/mvre/v1/v1.png").isFile());
        JsonObject ad = bean(BBAdSystemPao.getDataByType("22"));
        assertEquals("selfad", f(ad, "adType"));
        assertEquals("com.v", f(ad, "appKey"));
    }
}
