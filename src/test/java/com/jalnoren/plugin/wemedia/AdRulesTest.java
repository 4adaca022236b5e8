/*
 * Tests of the rules that decide which ads a position may offer: the show counters and blacklists
 * kept by BlackListManager, the region, package and date filters applied on hand-off, and the
 * rewrite check on the cache file. Reports go through BBAdSystemPao.dispatchReport with a key, an
 * updateTime and a limit, and the tests read the counters and lists straight from the shared
 * singleton store. The welcome position's list is read through AdPositionsTest.welcome to see the
 * effect on what is offered.
 */
package com.jalnoren.plugin.wemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.C;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.UIUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the positions rest on: blacklist thresholds and release, region and date filters, MD5. */
public class AdRulesTest extends WeMediaTestBase {
    /**
     * The singleton is shared across the tests, so its keys are read directly instead of through
     * the positions.
     */
    private final BlackListManager store = BlackListManager.getInstance();

    @Test
    public void selfAdBlacklistedAfterNShowsAndReleased() throws Exception {
        adManager.open.add("MediaWelcomRe");
        File image = new File(C.Path.SD_PATH + "jalnoren/bb_zmt/welcomere/abc/abc.png");
        image.getParentFile().mkdirs();
        // The image is written in advance, so the self ad can be offered without a download.
        Files.write(image.toPath(), new byte[]{1});
        String data = "{common:[" + item("abc", "mediaType:'2',appKey:'com.a',image:'http://h/abc.png'") + "]}";
        BBAdSystemPao.onHandleData(data(data), "4");
        assertEquals("[selfad com.a]", AdPositionsTest.welcome());

        BBAdSystemPao.dispatchReport("2_4_abc", "t1", "3");
        BBAdSystemPao.dispatchReport("2_4_abc", "t1", "3");
        // Reports are counted under mediaType_position_ident; two reports against a limit of 3
        // leave the counter at "2".
        assertEquals("2", store.getCommonBlackList("2_4_abc"));
        BBAdSystemPao.dispatchReport("2_4_abc", "t1", "3");
        // The third report reaches the limit: ident and updateTime go into the position's
        // blacklist, and the counter is removed.
        assertEquals("[{\"ident\":\"abc\",\"updateTime\":\"t1\"}]", store.getCommonBlackList("bl_common_4"));
        assertEquals("", store.getCommonBlackList("2_4_abc"));
        assertEquals("[]", AdPositionsTest.welcome());

        // every all-age ad blacklisted: the next load releases the list
        BBAdSystemPao.onHandleData(data(data), "4");
        assertEquals("", store.getCommonBlackList("bl_common_4"));
        assertEquals("[selfad com.a]", AdPositionsTest.welcome());

        // algorithm ads count under mediaType_ident; the counter goes once blacklisted
        BBAdSystemPao.dispatchReport("3_4_x", "t", "2");
        // For algorithm ads the key leaves out the position, giving "3_x", and the limit here is
        // 2.
        assertEquals("1", store.getAlgorithmBlackList("3_x"));
        BBAdSystemPao.dispatchReport("3_4_x", "t", "2");
        // The algorithm blacklist has a single key with no position in it.
        assertEquals("[{\"ident\":\"x\",\"updateTime\":\"t\"}]", store.getAlgorithmBlackList("bl_algorithm"));
        assertEquals("", store.getAlgorithmBlackList("3_x"));
    }

    @Test
    public void defaultsBlacklistedUntilEveryOneIs() throws Exception {
        adManager.open.add("MediaWelcomRe");
        adManager.defaults.put("4", "[{appKey:'com.a',ident:'dA',image:'welcome_1.png'},{appKey:'com.c',ident:'dC',image:'welcome_2.png'}]");
        assertEquals("[default com.a, default com.c]", AdPositionsTest.welcome());

        // A limit of 1 blacklists default dA at once; the default blacklist stores idents only.
        BBAdSystemPao.dispatchReport("4_4_dA", "", "1");
        assertEquals("[\"dA\"]", store.getDefaultBlackList("bl_def_4"));
        assertEquals("[default com.c]", AdPositionsTest.welcome());
        BBAdSystemPao.dispatchReport("4_4_dC", "", "1");
        // Once dC is blacklisted as well, every default is, so the list is cleared and both come
        // back.
        assertEquals("[default com.a, default com.c]", AdPositionsTest.welcome());
        assertEquals("", store.getDefaultBlackList("bl_def_4"));
    }

    @Test
    public void regionPackageAndDateFilters() throws Exception {
        adManager.open.addAll(Arrays.asList("Banner", "AdBanner"));
        BusinessAdUtil.setProvinceData("广东省");
        BusinessAdUtil.setCityData("深圳市");
        // r1 matches the province, and r3 matches the city even though its province is another
        // one; r2 fails the province and r4 names another package, so both are dropped.
        BBAdSystemPao.onHandleData(data("{ad:["
                + item("r1", "image:'i',regionCountry:'美国',regionList:[{provinces:'广东省'}]") + ","
                + item("r2", "image:'i',regionCountry:'美国',regionList:[{provinces:'浙江省'}]") + ","
                + item("r3", "image:'i',regionCountry:'美国',regionList:[{city:'深圳市',provinces:'浙江省'}]") + ","
                + item("r4", "image:'i',showApps:'com.other'") + ","
                + item("r5", "endTime:'" + PAST + "'") + ","
                + item("r6", "image:'i',endTime:'" + PAST + "'") + ","
                + item("r7", "image:'i',startTime:'" + FUTURE + "'") + "]}"), "17");
        List<String> idents = new ArrayList<>();
        for (AdDetailBean bean : sp("ad_17")) {
            idents.add(bean.getIdent());
        }
        // r5 has no image, r6 has ended, r7 has not started: it takes the one slot kept for later ads
        assertEquals("[r1, r3, r7]", idents.toString());
    }

    @Test
    public void unchangedListIsNotRewritten() throws Exception {
        adManager.open.add("MediaShutDown");
        String json = "{common:[" + item("e1", "mediaType:'2',image:'http://h/e1.png'") + "]}";
        BBAdSystemPao.onHandleData(data(json), "2");
        File cache = new File(C.Path.SDCARD_SELF_PATH + "bb_wemedia_data/shutdown/0/2_" + UIUtil.getLanguageInt() + "_2_0.json");
        // The modification time is set to 1000 ms so that any rewrite of the file can be detected.
        assertTrue(cache.setLastModified(1000));

        BBAdSystemPao.onHandleData(data(json), "2");
        // Handing over identical data leaves the file untouched.
        assertEquals(1000, cache.lastModified());
        BBAdSystemPao.onHandleData(data(json.replace("t1", "t2")), "2");
        // A changed updateTime causes the file to be rewritten.
        assertNotEquals(1000, cache.lastModified());
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("\"updateTime\":\"t2\""));
    }
}
