/*
 * Tests WalletHomeActivity and HomeCfgCache under Robolectric. The home screen first shows the
 * bundled config and then the one TestServer serves. The served config is stored Base64-encoded in
 * a cache file named after the user's uid, and the literal "null" names the file used when no user
 * is logged in. All tests share the singleton cache and the uid in UserStorage, so each test sets
 * the uid its case depends on.
 */
package com.baidu.wallet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.baidu.wallet.TestServer;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.support.Base64;
import com.baidu.wallet.home.cache.HomeCfgCache;
import com.baidu.wallet.home.datamodel.HomeCfgResponse;
import com.baidu.wallet.paysdk.storage.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

/** The wallet home and its config cache. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeCfgCache cache = HomeCfgCache.getInstance();

    /**
     * Path of a uid's cache file; for example, uid "42" gives wallet_home_42_service_4.cfg inside
     * the app cache dir.
     */
    private File cacheFile(String uid) {
        return new File(app.getCacheDir(), "wallet_home_" + uid + "_service_4.cfg");
    }

    @Test
    public void homeShowsTheBundledThenTheServedConfig() throws Exception {
        // The uid is stored before the activity starts, so the served logged-in config is saved to
        // the "42" file.
        UserStorage.putString(app, UserStorage.KEY_UID, "42");
        TestServer server = new TestServer();
        try {
            // Before the server answers, the bundled config is on screen: title "Wallet" and 4
            // list children.
            WalletHomeActivity home = Robolectric.buildActivity(WalletHomeActivity.class).setup().get();
            assertEquals("Wallet", home.title.getText().toString());
            assertEquals(4, home.list.getChildCount());
            // The served config is marked logged in and has one item; await waits for the title to
            // change because the answer arrives asynchronously.
            server.answer(0, "", "{\"title\":\"Mine\",\"is_login\":\"1\",\"items\":[{\"name\":\"Cards\"}]}");
            TestServer.await(() -> home.title.getText().toString().equals("Mine"));
            // The single served item is expected at list child 1.
            assertEquals("Cards", ((TextView) home.list.getChildAt(1)).getText().toString());
        } finally {
            // The server is stopped in finally so it shuts down even when an assertion fails.
            server.stop();
        }
        String saved;
        // The uid's file must hold Base64 text that decodes to config JSON with the served title,
        // and loadConfig must return the same title.
        try (Reader reader = new FileReader(cacheFile("42"))) {
            saved = new String(Base64.decode(FileCopyUtils.copyToString(reader)));
        }
        assertEquals("Mine", JsonUtils.fromJson(saved, HomeCfgResponse.class).title);
        assertEquals("Mine", cache.loadConfig(app).title);
    }

    @Test
    public void invalidCacheFallsBackToTheAsset() {
        // No uid is set, so loadConfig reads the "null" file; its content is not Base64, so
        // loadConfig falls back to the bundled title and deletes the file.
        FileCopyUtils.copyToFile("not base64 !", cacheFile("null"));
        assertEquals("Wallet", cache.loadConfig(app).title);
        assertFalse(cacheFile("null").exists());
    }

    @Test
    public void loggedOutConfigGoesToTheAnonymousFile() throws Exception {
        UserStorage.putString(app, UserStorage.KEY_UID, "42");
        HomeCfgResponse response = JsonUtils.fromJson("{\"title\":\"Out\",\"items\":[{}]}", HomeCfgResponse.class);
        // A config with no is_login goes to the anonymous file, even though uid 42 is stored.
        cache.saveConfig(app, response);
        assertTrue(cacheFile("null").exists());
        assertFalse(cacheFile("42").exists());
        response.is_login = "1";
        response.items = null;
        // A logged-in config with null items is not written anywhere: no "42" file appears, and
        // the anonymous file still holds the first config.
        cache.saveConfig(app, response);
        assertFalse(cacheFile("42").exists());
        // An empty uid makes loadConfig read the anonymous file, which gives "Out" with a null
        // is_login.
        UserStorage.putString(app, UserStorage.KEY_UID, "");
        assertEquals("Out", cache.loadConfig(app).title);
        assertNull(cache.loadConfig(app).is_login);
    }
}
