/*
 * Runs the upload client against one MockWebServer shared by all tests. Its dispatcher answers
 * range uploads under /upload and the /range_finish call according to three volatile switches that
 * each test sets before uploading. A file goes up as separate byte-range requests followed by a
 * range_finish post. The Recorder callback collects progress, the finish bundle and errors, and
 * counts down a latch that the test waits on. Log store entries keyed by file id are expected to
 * be emptied after a success and kept after a failure.
 */
package com.cloud.storage.client.sdk.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cloud.storage.client.sdk.common.TransferConfig;
import com.cloud.storage.client.sdk.common.TransferException;
import com.lannevan.storage.LogStore;
import com.lannevan.storage.StoreRestart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UploadClientTest {
    /**
     * Static, so one server serves the whole class; its address is published through a system
     * property once the server starts.
     */
    private static final MockWebServer server = new MockWebServer();
    /** HTTP status the server answers range uploads with. */
    private static volatile int rangeStatus;
    /** Ranges whose Content-Range starts with this fail with 500; the code range_finish answers. */
    private static volatile String failedRange;
    /**
     * Code sent in the range_finish answer; a value such as E00001 comes back to onError as the
     * error code.
     */
    private static volatile String finishCode;

    @BeforeClass
    public static void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Order matters: a non-200 rangeStatus fails every range before failedRange is
                // even looked at.
                if (request.getPath().startsWith("/upload") && rangeStatus != 200) {
                    return new MockResponse().setResponseCode(rangeStatus);
                }
                // reset sets failedRange to none, which no Content-Range starts with, since every
                // range header in these tests begins with bytes.
                if (request.getPath().startsWith("/upload") && request.getHeader("Content-Range").startsWith(failedRange)) {
                    return new MockResponse().setResponseCode(500);
                }
                // Every other answer is code A00000 with the request path as msg, so a non-empty
                // msg in the finish bundle would show that a server answer had been passed on.
                String code = request.getPath().startsWith("/range_finish") ? finishCode : "A00000";
                return new MockResponse().setBody("{\"code\":\"" + code + "\",\"msg\":\"" + request.getPath() + "\"}");
            }
        });
        server.start();
        System.setProperty("jalnoren.server", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @Before
    public void reset() throws InterruptedException {
        rangeStatus = 200;
        failedRange = "none";
        finishCode = "A00000";
        // Drains requests left over from earlier tests or plugins, so requests() starts with this
        // test's traffic only.
        while (server.takeRequest(10, TimeUnit.MILLISECONDS) != null) {
        }
    }

    /** The app's callback: keeps what it is told; done counts down finishes and errors. */
    private static class Recorder implements TransferConfig.Callback {
        /**
         * Volatile and replaceable, so a test can rearm it to await a second upload through the
         * same callback.
         */
        volatile CountDownLatch done;
        final List<TransferException> errors = new CopyOnWriteArrayList<>();
        volatile int maxPercent;
        volatile double total;
        volatile Bundle data;

        Recorder(int calls) {
            done = new CountDownLatch(calls);
        }

        @Override
        public void onProgress(String taskId, int percent, double total) {
            // Keeps the highest percent seen, so the test can check that 100 was reached whatever
            // order the reports arrive in.
            maxPercent = Math.max(maxPercent, percent);
            this.total = total;
        }

        @Override
        public void onFinished(String taskId, Bundle data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(TransferException e) {
            errors.add(e);
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails the test if fewer callbacks than expected arrive within 20 seconds.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    private static File file(int size) throws IOException {
        File file = File.createTempFile("upload", ".bin");
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i % 251);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** The ranged requests the server got (Content-Range with body size), then the range_finished body. */
    private static List<String> requests(int count) throws InterruptedException {
        // A ranged request becomes its Content-Range plus body size, for example "bytes 0-999/1000
        // 1000"; a range_finish becomes its path, a question mark and its form body.
        List<String> got = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecordedRequest request = next(5000);
            got.add(request.getPath().startsWith("/upload")
                    ? request.getHeader("Content-Range") + " " + request.getBodySize()
                    : request.getPath() + "?" + request.getBody().readUtf8());
        }
        // No further client request may arrive within 200 ms, so an extra range or a second
        // range_finish fails the test.
        assertNull(next(200));
        return got;
    }

    /** The next request of the upload client; the app's plugins send their start requests to the same server. */
    private static RecordedRequest next(long millis) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(millis, TimeUnit.MILLISECONDS);
        } while (request != null && !request.getPath().startsWith("/upload") && !request.getPath().startsWith("/range_finish"));
        return request;
    }

    @Test
    public void uploadsThreeRangesThenRangeFinished() throws Exception {
        Recorder recorder = new Recorder(1);
        // 2,000,000 bytes go up as three ranges: 2000000 / 3 = 666666 bytes for each of the first
        // two, and the last takes the remaining 666668, from 1333332 to 1999999.
        new UploadClient(() -> "tok", new TransferConfig(recorder)).upload("f1", file(2000000));
        recorder.await();

        // the scheduler's own result, not the last range's answer
        assertEquals("A00000", recorder.data.getString("code"));
        assertEquals("", recorder.data.getString("msg"));
        assertEquals(100, recorder.maxPercent);
        assertEquals(2000000.0, recorder.total, 0);
        List<String> got = requests(4);
        // Compared as a set, so the order in which the ranges arrive does not matter.
        Set<String> ranges = new HashSet<>(got.subList(0, 3));
        assertEquals(new HashSet<>(List.of("bytes 0-666665/2000000 666666",
                "bytes 666666-1333331/2000000 666666", "bytes 1333332-1999999/2000000 666668")), ranges);
        assertEquals("/range_finish?range_finished=true&file_id=f1&access_token=tok", got.get(3));
        // A successful upload leaves no log store entries for its file id.
        assertTrue(LogStore.getInstance().getAllByKey("f1").isEmpty());
    }

    @Test
    public void uploadWhileRunningIsRefused() throws Exception {
        Recorder recorder = new Recorder(2);
        UploadClient client = new UploadClient(() -> "tok", new TransferConfig(recorder));
        File file = file(1000);
        client.upload("f2", file);
        // The second call arrives while the first is running and is refused with C00004; the first
        // still finishes, so the latch of 2 counts one error and one finish, and only one range
        // plus one range_finish reach the server.
        client.upload("f2", file);
        recorder.await();

        assertEquals("C00004", recorder.errors.get(0).getCode());
        assertEquals(List.of("bytes 0-999/1000 1000", "/range_finish?range_finished=true&file_id=f2&access_token=tok"),
                requests(2));
    }

    @Test
    public void failedRangesReportOneErrorAndResumeAfterRestart() throws Exception {
        // With every range answered 500, the client reports a single C00002 error even though two
        // 100000-byte ranges failed; range_finish is not sent, so requests(2) sees only the two
        // ranges.
        rangeStatus = 500;
        Recorder failed = new Recorder(1);
        File file = file(200000);
        new UploadClient(() -> "tok", new TransferConfig(failed)).upload("f3", file);
        failed.await();
        requests(2);
        assertEquals(1, failed.errors.size());
        assertEquals("C00002", failed.errors.get(0).getCode());

        rangeStatus = 200;
        // After the restart, the two failed ranges are still in the log store, so a new client can
        // finish file f3 even though the path it is given does not exist; the new token tok2 shows
        // up in range_finish.
        StoreRestart.restart();
        assertEquals(2, LogStore.getInstance().getAllByKey("f3").size());
        Recorder resumed = new Recorder(1);
        new UploadClient(() -> "tok2", new TransferConfig(resumed)).upload("f3", new File("gone"));
        resumed.await();

        List<String> got = requests(3);
        assertEquals(new HashSet<>(List.of("bytes 0-99999/200000 100000", "bytes 100000-199999/200000 100000")),
                new HashSet<>(got.subList(0, 2)));
        assertEquals("/range_finish?range_finished=true&file_id=f3&access_token=tok2", got.get(2));
        assertTrue(LogStore.getInstance().getAllByKey("f3").isEmpty());
    }

    @Test
    public void oneFailedRangeOfTwoIsReported() throws Exception {
        // Only the range starting at byte 0 fails while the other succeeds, yet a C00002 error is
        // still reported.
        failedRange = "bytes 0-";
        Recorder recorder = new Recorder(1);
        new UploadClient(() -> "tok", new TransferConfig(recorder)).upload("f4", file(200000));
        recorder.await();
        assertEquals("C00002", recorder.errors.get(0).getCode());
    }

    @Test
    public void refusedRangeFinishIsReportedAndTheSameClientRetries() throws Exception {
        finishCode = "E00001";
        Recorder recorder = new Recorder(1);
        UploadClient client = new UploadClient(() -> "tok", new TransferConfig(recorder));
        File file = file(200000);
        client.upload("f5", file);
        recorder.await();
        // A refused range_finish reports its own code as the error.
        assertEquals("E00001", recorder.errors.get(0).getCode());

        finishCode = "A00000";
        // Rearms the latch so the same client and callback can be awaited again; an error count
        // still at 1 afterwards shows the retry added no error.
        recorder.done = new CountDownLatch(1);
        client.upload("f5", file);
        recorder.await();
        assertEquals(1, recorder.errors.size());
        assertEquals("A00000", recorder.data.getString("code"));
    }
}
