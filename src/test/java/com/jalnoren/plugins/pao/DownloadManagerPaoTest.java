package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.C;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.utils.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** J5: download to the path the Pao names, events on the main thread, then unzip into the folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerPaoTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart(BaseDownloadInfo info) {
            events.add("start");
        }

        @Override
        public void onDownloading(BaseDownloadInfo info) {
        }

        @Override
        public void onPause(BaseDownloadInfo info) {
            events.add("pause");
        }

        @Override
        public void onCompleted(BaseDownloadInfo info) {
            events.add("done " + info.getDownloadState() + " " + info.getProgress() + " " + info.getFilePath());
        }

        @Override
        public void onFailed(BaseDownloadInfo info, int errorCode, String errorMsg) {
            events.add("failed " + info.getDownloadState() + " " + errorCode);
        }
    };

    /** Runs the main looper until the download reported its end. */
    private void awaitEnd() throws Exception {
        for (int i = 0; i < 500 && (events.isEmpty() || events.get(events.size() - 1).equals("start")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsAndUnzipsIntoTheIconFolder() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("com.x.png"));
            zip.write(new byte[]{1, 2, 3});
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
        String url = server.url("/resource/logo.zip").toString();
        String path = DownloadManagerPao.getFilePath(url, null, null, C.Path.ICON_PATH);
        assertEquals(C.Path.ICON_PATH + "logo.zip", path);

        DownloadManagerPao.startSimpleDownload(url, path, true, listener);
        awaitEnd();
        assertEquals("[start, done 5 100 " + path + "]", events.toString());

        ZipUtil.unzip(path, C.Path.ICON_PATH);
        assertEquals(3, new File(C.Path.ICON_PATH + "com.x.png").length());
    }

    @Test
    public void namedFileAndFailure() throws Exception {
        assertEquals("/d/resource.zip", DownloadManagerPao.getFilePath("http://h/a/pack.bin?v=1", ".zip", "resource", "/d"));
        server.enqueue(new MockResponse().setResponseCode(404));
        String path = C.Path.SELF_PATH + "missing.png";
        DownloadManagerPao.startSimpleDownload(server.url("/missing.png").toString(), path, false, listener);
        awaitEnd();
        assertEquals("[start, failed 4 404]", events.toString());
        assertTrue(!new File(path).exists());
    }
}
