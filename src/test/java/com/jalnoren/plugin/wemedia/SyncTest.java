package com.jalnoren.plugin.wemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.plugin.wemedia.blacklist.IconStorage;
import com.jalnoren.plugin.wemedia.filter.IconLibManager;
import com.jalnoren.plugin.wemedia.oppomarket.OppoOpenMarketManager;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

/** J13 icon library and J14 OPPO open-market list, started by the plugin's entry object. */
public class SyncTest extends WeMediaTestBase {
    private static final String ICONS = "/api.php/v4/get_and_logo_list";
    private static final String OPPO = "/api.php/v4/get_oppo_open_market";

    private RecordedRequest lastRequestTo(String path, int before) throws Exception {
        RecordedRequest found = null;
        for (int i = before; i < server.getRequestCount(); i++) {
            RecordedRequest request = server.takeRequest();
            if (path.equals(request.getPath())) {
                found = request;
            }
        }
        return found;
    }

    /** The icon-library answer (strict JSON, as the converter reads it). */
    private static String icons(String updatetime) {
        return ("{'status':'1','data':[{'logozip':'x/logo.zip','iconBeen':[{'appKey':'com.a','logo':'x/com.a.png','updatetime':'"
                + updatetime + "'}]}]}").replace('\'', '"');
    }

    @Test
    public void j13IconLibraryZipThenChangedIcons() throws Exception {
        wifi();
        App.writeSDCard = true;
        serve(ICONS, icons("1"));
        serve("/resource/x/logo.zip", zip("com.a.png"));
        final File icon = new File(C.Path.ICON_PATH + "com.a.png");
        final File zip = new File(C.Path.ICON_PATH + "logo.zip");
        new PluginWeMedia();
        await(() -> icon.isFile() && !zip.exists());
        assertEquals(3, icon.length());
        assertEquals("form lang", "lang=", lastRequestTo(ICONS, 0).getBody().readUtf8().substring(0, 5));
        assertTrue(IconStorage.getInstance().getLocalIconList().contains("\"updatetime\":\"1\""));

        // a later run with a full library: only the changed icon is fetched
        for (int i = 0; i < 99; i++) {
            Files.write(new File(C.Path.ICON_PATH + "f" + i + ".png").toPath(), new byte[]{1});
        }
        serve(ICONS, icons("2"));
        serve("/resource/x/com.a.png", new byte[]{9, 9, 9, 9});
        int before = server.getRequestCount();
        IconLibManager.getInstance().requestIconLib();
        await(() -> icon.length() == 4);
        assertEquals(4, icon.length());
        assertEquals(before + 2, server.getRequestCount());
    }

    @Test
    public void j14OppoListOnceADayCiphered() throws Exception {
        java.lang.reflect.Field instance = OppoOpenMarketManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // no cache and no answer yet: the bundled list
        assertEquals(IOUtil.getJsonFromAssets("oppo_openmarket.json"), OppoOpenMarketManager.getInstance().getJson());
        instance.set(null, null);

        String list = "[{\"appKey\":\"com.o\",\"oppoAppKey\":\"o1\"}]";
        serve(OPPO, "{\"status\":\"1\",\"data\":{\"list\":" + list + "}}");
        final File cache = new File(C.Path.SELF_PATH + "oppojson/oppo_openmarket.json");
        OppoOpenMarketManager.getInstance().request();
        await(cache::isFile);
        assertEquals("md5=-1", lastRequestTo(OPPO, 0).getBody().readUtf8());
        assertEquals(list, OppoOpenMarketManager.getInstance().getJson());
        assertFalse(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("com.o"));
        assertEquals(DateUtil.getCurDate(), SpUtil.getString("REQUEST_OPEN_MARKET", ""));

        int count = server.getRequestCount();
        OppoOpenMarketManager.getInstance().request();
        assertEquals(count, server.getRequestCount());

        // the next day it asks again with the MD5 of the cached list
        SpUtil.putString("REQUEST_OPEN_MARKET", "2000-01-01");
        OppoOpenMarketManager.getInstance().request();
        await(() -> server.getRequestCount() > count);
        assertEquals("md5=" + MD5.MD5Encode(list), lastRequestTo(OPPO, count).getBody().readUtf8());
    }
}
