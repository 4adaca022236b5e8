/*
 * Tests ResourceDownloader against a MockWebServer rule that serves one queued response per
 * request. download() starts a transfer and then polls SharedPreferences through TestWait until
 * the "progress" key reaches the expected value, "100" on success and "-1" on an HTTP error. A zip
 * pack is then unzipped into a resource folder beside the saved file. An apk goes to the apk
 * folder whatever save path it was given.
 */
package com.jalnoren.plugin.download.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.C;
import com.jalnoren.plugin.magicview.TestWait;
import com.jalnoren.utils.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** A resource pack is downloaded with its progress in SharedPreferences, then unzipped. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloaderTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    private void download(String path, String savePath, String suffix, final String progress) throws Exception {
        ResourceDownloader.startDownload(server.url(path).toString(), savePath, suffix);
        // The test waits on the stored progress rather than on the call, treating the download as
        // asynchronous.
        TestWait.until(() -> progress.equals(SpUtil.getString("progress", "")));
    }

    @Test
    public void packIsDownloadedAndUnzipped() throws Exception {
        // An in-memory zip with one three-byte entry, so the length of the unzipped file shows it
        // was extracted.
        Buffer pack = new Buffer();
        ZipOutputStream out = new ZipOutputStream(pack.outputStream());
        out.putNextEntry(new ZipEntry("a.txt"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        server.enqueue(new MockResponse().setBody(pack));
        String savePath = C.Path.SELF_PATH + "res";
        download("/p.zip", savePath, ".zip", "100");
        File zip = new File(savePath + "/resource.zip");
        assertTrue(zip.isFile());

        ResourceDownloader.unzipResource(savePath);
        assertEquals(3, new File(savePath + "/resource/a.txt").length());
        // Unzipping is expected to delete the archive and record "1" as unzip_Status.
        assertFalse(zip.exists());
        assertEquals("1", SpUtil.getString("unzip_Status", ""));
    }

    @Test
    public void apkGoesToTheApkFolderAndFailureIsMinusOne() throws Exception {
        server.enqueue(new MockResponse().setBody("apk"));
        // The save path /a/b/game.apk is not used as is; only its file name ends up under
        // WONDERLAND_APK_PATH.
        download("/g.apk", "/a/b/game.apk", ".apk", "100");
        assertTrue(new File(C.Path.WONDERLAND_APK_PATH, "game.apk").isFile());

        server.enqueue(new MockResponse().setResponseCode(404));
        // A 404 is expected to end the download with progress "-1" instead of leaving it
        // unchanged.
        download("/missing.zip", C.Path.SELF_PATH + "res", ".zip", "-1");
    }
}
