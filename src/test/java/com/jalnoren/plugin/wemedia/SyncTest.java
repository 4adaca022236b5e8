package com.jalnoren.plugin.wemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.plugin.admanager.AdServer;
import com.jalnoren.plugin.wemedia.blacklist.IconStorage;
import com.jalnoren.plugin.wemedia.filter.IconLibManager;
import com.jalnoren.plugin.wemedia.oppomarket.OppoOpenMarketManager;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.MD5;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

/** The icon library (fetched by the app's start on Wi-Fi) and the OPPO open-market list. */
public class SyncTest extends WeMediaTestBase {
    private static final String ICONS = "/api.php/v4/get_and_logo_list";
    private static final String OPPO = "/api.php/v4/get_oppo_open_market";

    /** The start's zip request may come after the base has pointed the app at this test's server. */
    public SyncTest() throws Exception {
        serve("/resource/x/logo.zip", zip("com.a.png"));
    }

    private RecordedRequest lastRequestTo(String path, int before) throws Exception {
        RecordedRequest found = null;
        // Keeps the last matching request among those taken.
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
        // Single quotes are swapped for double quotes so the answer is strict JSON.
        return ("{'status':'1','data':[{'logozip':'x/logo.zip','iconBeen':[{'appKey':'com.a','logo':'x/com.a.png','updatetime':'"
                + updatetime + "'}]}]}").replace('\'', '"');
    }

    /** The app as started on Wi-Fi, its server answering the icon library from the start. */
    public static class WifiApp extends App {
        @Override
        public void onCreate() {
            // Wi-Fi is set before super.onCreate, so the start fetches the icon library.
            wifi();
            try {
                AdServer.start();
                AdServer.fail(AdServer.LIST);
                AdServer.answer(ICONS, icons("1"));
                AdServer.answer("/resource/x/logo.zip", zip("com.a.png"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = WifiApp.class)
    public void iconLibraryZipAtStartThenChangedIcons() throws Exception {
        final File icon = new File(C.Path.ICON_PATH + "com.a.png");
        final File zip = new File(C.Path.ICON_PATH + "logo.zip");
        // The zip is deleted once it is unpacked, so its absence marks the end of the unzip.
        await(() -> icon.isFile() && !zip.exists());
        // 3 bytes from the zip. The later single-icon download has 4.
        assertEquals(3, icon.length());
        assertEquals(1, AdServer.asked(ICONS + " lang="));
        assertTrue(IconStorage.getInstance().getLocalIconList().contains("\"updatetime\":\"1\""));

        // a later run with a full library: only the changed icon is fetched
        for (int i = 0; i < 99; i++) {
            Files.write(new File(C.Path.ICON_PATH + "f" + i + ".png").toPath(), new byte[]{1});
        }
        serve(ICONS, icons("2"));
        serve("/resource/x/com.a.png", new byte[]{9, 9, 9, 9});
        int before = server.getRequestCount();
        IconLibManager.getInstance().requestIconLib();
        await(() -> icon.length() == 4 && IconStorage.getInstance().getLocalIconList().contains("\"updatetime\":\"2\""));
        assertEquals(4, icon.length());
        // Exactly two requests, the list and the one changed icon, and no zip.
        assertEquals(before + 2, server.getRequestCount());
        // the saved list keeps the fetched icon, at its new version
        assertTrue(IconStorage.getInstance().getLocalIconList().contains("\"updatetime\":\"2\""));
    }

    @Test
    public void oppoListOnceADayCiphered() throws Exception {
        // The singleton is cleared through reflection so getInstance builds afresh from cache or
        // assets.
        java.lang.reflect.Field instance = OppoOpenMarketManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // no cache and no answer yet: the bundled list
        assertEquals(IOUtil.getJsonFromAssets("oppo_openmarket.json"), OppoOpenMarketManager.getInstance().getJson());
        // Cleared again so the bundled list read above is not kept for the server run.
        instance.set(null, null);

        String list = "[{\"appKey\":\"com.o\",\"oppoAppKey\":\"o1\"}]";
        serve(OPPO, "{\"status\":\"1\",\"data\":{\"list\":" + list + "}}");
        final File cache = new File(C.Path.PUBLIC_PATH + "oppo_openmarket.json");
        OppoOpenMarketManager.getInstance().request();
        await(cache::isFile);
        // With no cached list the request sends md5=-1.
        assertEquals("md5=-1", lastRequestTo(OPPO, 0).getBody().readUtf8());
        assertEquals(list, OppoOpenMarketManager.getInstance().getJson());
        // The cached file does not hold the list in plain text.
        assertFalse(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("com.o"));
        // Today's date is stored, so a second request on the same day sends nothing.
        assertEquals(DateUtil.getCurDate(), KeyChainUtil.get().getKeyChain("REQUEST_OPEN_MARKET"));

        int count = server.getRequestCount();
        OppoOpenMarketManager.getInstance().request();
        assertEquals(count, server.getRequestCount());

        // the next day it asks again with the MD5 of the cached list
        KeyChainUtil.get().setKeyChain("REQUEST_OPEN_MARKET", "2000-01-01");
        OppoOpenMarketManager.getInstance().request();
        // The request runs in the background, so the test waits for it to reach the server.
        await(() -> server.getRequestCount() > count);
        assertEquals("md5=" + MD5.MD5Encode(list), lastRequestTo(OPPO, count).getBody().readUtf8());
    }
}
