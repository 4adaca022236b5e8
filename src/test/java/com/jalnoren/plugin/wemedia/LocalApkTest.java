package com.jalnoren.plugin.wemedia;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.app.C;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugin.wemedia.cache.BoxLocalApkList;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.PathUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Not-installed local APKs for the box page, each shown once until every list was shown. */
public class LocalApkTest extends WeMediaTestBase {

    private static String entries() {
        return entries(BBAdSystemPao.getLocalApkData("1000"));
    }

    @Test
    public void uninstalledApksShownOnceEach() throws Exception {
        // The blacklist store is loaded before the records are read.
        BlackListManager.getInstance().init();
        long time = 1000000000000L;
        for (String key : new String[]{"com.b", "com.c"}) {
            // a complete APK (the app's own resource package) under another app's key
            File apk = new File(PathUtil.getApkPath(key));
            apk.getParentFile().mkdirs();
            Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Each APK is 1000 ms older than the one before, so com.b is the newest and is listed
            // first.
            apk.setLastModified(time -= 1000);
            new File(C.Path.ICON_PATH).mkdirs();
            // Each APK gets an icon file under ICON_PATH.
            Files.write(Paths.get(PathUtil.getIconPath(key)), new byte[]{1});
        }
        JsonObject first = JsonParser.parseString(BBAdSystemPao.getLocalApkData("1000")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(PathUtil.getIconPath("com.b"), f(first, "localImagePath"));
        assertEquals(PathUtil.getApkPath("com.b"), f(first, "localApkPath"));
        assertEquals("[uninstall com.b, uninstall com.c]", entries());

        // A recorded show takes the APK off the list.
        new BoxLocalApkList().recordShow("com.b", "uninstall");
        assertEquals("[uninstall com.c]", entries());
        new BoxLocalApkList().recordShow("com.c", "uninstall");
        // every list shown: the records are cleared and the cycle starts again
        assertEquals("[uninstall com.b, uninstall com.c]", entries());
        // The clearing leaves an empty record list, not a missing one.
        assertEquals("[]", BlackListManager.getInstance().getLocalData("localapk_black_list_935_client"));

        // the APKs deleted: none offered any more
        new File(PathUtil.getApkPath("com.b")).delete();
        new File(PathUtil.getApkPath("com.c")).delete();
        // Only APKs still on disk are offered.
        assertEquals("[]", entries());
    }
}
