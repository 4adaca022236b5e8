/*
 * Robolectric tests that run BaiduWallet's data requests against TestServer, which answers wallet
 * paths from a queue of {ret,msg,content} bodies. Each test starts a new server, then inits and
 * starts the wallet for uid "42"; tearDown stops the server. Failures and outer-interface answers
 * are recorded in received as "code:text" strings, and successful loads go to loaded.
 * TestServer.await runs the main looper until the expected count appears.
 */
package com.baidu.wallet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.searchbox.plugin.api.HostLogin;
import com.baidu.wallet.TestServer;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.hce.datamodel.QueryAndOpenResponse;
import com.baidu.wallet.hce.o2o.PayInfoHolder;
import com.baidu.wallet.paysdk.storage.UserStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Requests of the wallet's data through BaiduWallet against a local server. */
@RunWith(RobolectricTestRunner.class)
public class WalletDataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BaiduWallet wallet = BaiduWallet.getInstance();
    private final List<String> received = new ArrayList<>();
    private final List<Object> loaded = new ArrayList<>();
    private TestServer server;

    private final IWalletCallBack callBack = new IWalletCallBack() {
        @Override
        public void onSuccess(Object response) {
            loaded.add(response);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            received.add(errCode + ":" + errMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        wallet.initWallet(app, new HostLogin("42"));
        wallet.startWallet(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void outerInterface() throws InterruptedException {
        int before = received.size();
        // Waits for one new entry rather than a fixed size, so a test can call it several times in
        // a row.
        wallet.getWalletOuterInterface(app, (code, data) -> received.add(code + ":" + data));
        TestServer.await(() -> received.size() > before);
    }

    @Test
    public void outerInterfaceDataIsStored() throws Exception {
        server.answer(0, "", "{\"login_data\":{\"a\":1},\"unlogin_data\":{\"b\":2}}");
        outerInterface();
        assertEquals("0:{\"a\":1}", received.get(0));
        // Login data is stored under a per-user key, while unlogin data goes under a fixed key as
        // plain JSON text.
        assertEquals("eyJhIjoxfQ==", UserStorage.getString(app, UserStorage.getLoginDataKey(app)));
        assertEquals("{\"b\":2}", UserStorage.getString(app, BaiduWallet.unloginDataKey));
        assertTrue(PayStatisticsUtil.getEvents().contains("pageEnd:getWalletOuterInterface"));
    }

    @Test
    public void outerInterfaceErrors() throws Exception {
        server.answer(0, "", "{\"unlogin_data\":{\"b\":3}}");
        outerInterface();
        server.answer(-8, "m", "null");
        outerInterface();
        server.stop();
        outerInterface();
        // An answer without login_data gives -1 with empty text but still stores the unlogin part.
        // Ret -8 passes msg "m". A stopped server gives -8 with no text. The login-data key stays
        // empty throughout.
        assertEquals(List.of("-1:", "-8:m", "-8:"), received);
        assertEquals("{\"b\":3}", UserStorage.getString(app, BaiduWallet.unloginDataKey));
        assertEquals("", UserStorage.getString(app, UserStorage.getLoginDataKey(app)));
    }

    @Test
    public void queryAndOpenFillsPayInfoHolder() throws Exception {
        server.answer(0, "", "{\"pay\":{\"balance\":{\"enabled\":\"1\",\"selected\":\"0\"},"
                + "\"easypay\":[{\"enabled\":\"1\",\"selected\":\"1\",\"display_name\":\"A\"}]}}");
        wallet.queryAndOpen(app, callBack);
        TestServer.await(() -> !loaded.isEmpty());
        PayInfoHolder holder = PayInfoHolder.getInstance();
        assertSame(loaded.get(0), holder.getResponse());
        // The selected easypay card comes back as index 2, with the first easypay entry at index 2
        // and an entry carrying pay_type "1" at index 1.
        assertEquals(2, holder.getSelectedIndex());
        assertEquals("A", holder.getBankInfo(2).display_name);
        assertEquals("1", holder.getBankInfo(1).pay_type);
    }

    @Test
    public void failuresCarryAUserMessage() throws Exception {
        String dataFail = "获取数据失败，请重试";
        // Five error answers and one ret-0 answer with null content are sent back to back. The
        // list is sorted, so the comparison does not depend on arrival order. Codes -2, -3 and -4
        // map to the data-failure text, and so does the null-content answer (as -2). Code -8 maps
        // to the no-network text, and 7 keeps an empty text.
        for (int code : new int[]{-2, -3, -4, -8, 7}) {
            server.answer(code, "m", "null");
            wallet.queryAndOpen(app, callBack);
        }
        server.answer(0, "", "null");
        wallet.queryAndOpen(app, callBack);
        TestServer.await(() -> received.size() == 6);
        Collections.sort(received);
        assertEquals(List.of("-2:" + dataFail, "-2:" + dataFail, "-3:" + dataFail, "-4:" + dataFail,
                "-8:网络不可用，请检查网络设置", "7:"), received);
    }

    @Test
    public void unreachableServerIsNoNetwork() throws Exception {
        server.stop();
        // The holder is obtained through getInstance and another test may have filled it, so it is
        // cleared before checking that a failed query leaves it empty.
        PayInfoHolder.getInstance().clear();
        wallet.queryAndOpen(app, callBack);
        TestServer.await(() -> !received.isEmpty());
        assertTrue(received.get(0).startsWith("-8:网络不可用"));
        assertNull(PayInfoHolder.getInstance().getResponse());
    }
}
