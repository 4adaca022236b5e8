package com.baidu.wallet;

import com.baidu.wallet.core.beans.BeanConstants;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A local server the wallet's requests are aimed at, and a wait for their answers. */
public final class TestServer {
    public final MockWebServer server = new MockWebServer();

    public TestServer() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start();
        System.setProperty(BeanConstants.SERVER_PROPERTY, server.url("/").toString());
    }

    /** Queues an answer {"ret":ret,"msg":msg,"content":content}. */
    public void answer(int ret, String msg, String content) {
        server.enqueue(new MockResponse().setBody(
                "{\"ret\":" + ret + ",\"msg\":\"" + msg + "\",\"content\":" + content + "}"));
    }

    public void stop() throws IOException {
        System.clearProperty(BeanConstants.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
