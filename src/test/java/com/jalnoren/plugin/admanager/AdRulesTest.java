/*
 * Robolectric tests of the ad plugin's error paths and naming rules. Each case sets an AdServer
 * answer, calls one entry point (config request, own-ad list request, IP lookup or analytics
 * reporter) and checks the callbacks, stored values or log lines. The helpers config and region
 * turn one round into a string, so each case is a single assertEquals.
 */
package com.jalnoren.plugin.admanager;

import static com.jalnoren.plugin.admanager.AdServer.asked;
import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.callback.AdConfigCallback;
import com.jalnoren.plugin.admanager.config.AdConfigManager;
import com.jalnoren.plugin.admanager.config.AdListRequester;
import com.jalnoren.plugin.admanager.config.IpRegionLoader;
import com.jalnoren.plugin.admanager.report.AdEventReporter;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The rules and error paths of the ad config, own-ad lists, IP region and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdServer {

    /** Requests the config with the answer; the callbacks in order. */
    private static String config(String answer) throws Exception {
        // A null answer makes the server fail the config path with status 500.
        if (answer == null) {
            AdServer.fail(AdServer.CONFIG);
        } else {
            AdServer.answer(AdServer.CONFIG, answer);
        }
        // The callbacks may come on another thread, so a blocking queue hands them to the test.
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        AdConfigManager.getInstance().requestAdConfig(new AdConfigCallback() {
            public void onError(String msg) {
                out.add(msg);
            }

            public void onBannerConfig(List<AdConfigItemBean> list) {
                out.add("banner " + list.size());
            }

            public void onInterstitialConfig(List<AdConfigItemBean> list) {
                out.add("open " + (list == null ? "null" : list.size()));
            }
        });
        // The first callback gets up to 10 s but a second only 300 ms. An answer with one callback
        // returns one item, and one with two returns, for example, "banner 1, open null".
        String first = out.poll(10, TimeUnit.SECONDS);
        String next = out.poll(300, TimeUnit.MILLISECONDS);
        return next == null ? first : first + ", " + next;
    }

    @Test
    public void configAnswers() throws Exception {
        // Waits until the start's own config round has stored its result before the answers below
        // are changed.
        waitFor(() -> "1".equals(SpUtil.getString("SU_BO", "")));
        assertEquals("response code error", config("{\"status\":\"0\"}"));
        assertEquals("response data empty", config("{\"status\":\"1\",\"data\":[]}"));
        assertEquals("request ad fail", config(null));
        // An empty banner list under 17 is reported as an error while the open-screen list under 1
        // still arrives. With no key 1, the open-screen callback gets null.
        assertEquals("response banner data empty, open 1",
                config("{\"status\":\"1\",\"data\":[{\"17\":[],\"1\":[{\"advertiserType\":\"2\",\"adFormat\":\"5\"}]}]}"));
        assertEquals("banner 1, open null",
                config("{\"status\":\"1\",\"data\":[{\"17\":[{\"advertiserType\":\"15\",\"adFormat\":\"5\"}]}]}"));
    }

    @Test
    public void defaultAndCachedConfig() {
        StringBuilder out = new StringBuilder();
        // Each channel gets its own default: A016 11/5, A017 2/5, A023_SDK 0/7, A023 12/7, and
        // A001 the same 2/5 as A017.
        for (String channel : new String[]{"A016", "A017", "A023_SDK", "A023", "A001"}) {
            App.get().channel = channel;
            AdConfigItemBean config = AdConfigManager.getDefaultConfig();
            out.append(config.getAdvertiserType()).append('/').append(config.getAdFormat()).append(' ');
        }
        assertEquals("11/5 2/5 0/7 12/7 2/5 ", out.toString());
        // Read without waiting for the start's answer, the cached config gives type 0, format 5
        // and an empty insert time.
        AdConfigItemBean cached = AdConfigManager.getCachedConfig();
        assertEquals("0 5 ", cached.getAdvertiserType() + " " + cached.getAdFormat() + " " + cached.getInsertTime());
    }

    @Test
    public void ownAdListFailuresFallBackToLocalData() throws Exception {
        final List<String> handled = FakeWeMedia.register().handled;
        // The start's seven slot lists are waited out first so that they do not count as a case's
        // handling.
        waitFor(() -> handled.size() == 7);
        // Each answer maps to the code in the analytics event: status 0 to -994, text that is not
        // JSON to -995, another status such as 5 to -996 with the status appended, and an HTTP 500
        // to 500.
        String[][] cases = {{"{\"status\":\"0\"}", "17=-994"}, {"not json", "17=-995"},
                {"{\"status\":\"5\"}", "17=-996_5"}, {null, "17=500"}};
        for (String[] c : cases) {
            handled.clear();
            if (c[0] == null) {
                AdServer.fail(AdServer.LIST);
            } else {
                AdServer.answer(AdServer.LIST, c[0]);
            }
            AdListRequester.getInstance().requestDomesticAdList("17");
            // Waits for both the event and the handover, then expects only the local fallback for
            // slot 17.
            waitFor(() -> logged("Umeng", "14ea418caa1941b6aafbd34f3d966dee " + c[1]) && !handled.isEmpty());
            assertEquals(Collections.singletonList("local 17"), handled);
        }
    }

    /** Answers the IP lookup with province and city; the saved "province city". */
    private static String region(String province, String city) throws Exception {
        AdServer.answer(AdServer.IP, "{\"status\":\"1\",\"data\":[\"中国\",\"" + province + "\",\"" + city + "\",\"\",\"\"]}");
        // Both values are cleared so that the wait below sees only this lookup's city.
        BusinessAdUtil.setProvinceData("");
        BusinessAdUtil.setCityData("");
        IpRegionLoader.requestIpInfo();
        waitFor(() -> !BusinessAdUtil.getCityData().isEmpty());
        return BusinessAdUtil.getProvinceData() + " " + BusinessAdUtil.getCityData();
    }

    @Test
    public void regionNamesAndOffline() throws Exception {
        waitFor(() -> !BusinessAdUtil.getProvinceData().isEmpty() && !BusinessAdUtil.getCityData().isEmpty());
        // Short names become full ones. Regions get their full titles, municipalities repeat the
        // name with 市 for both values, 香港 gives the city undefine, and other names get 省 and 市.
        assertEquals("内蒙古自治区 呼和浩特", region("内蒙古", "呼和浩特"));
        assertEquals("广西壮族自治区 南宁", region("广西", "南宁"));
        assertEquals("北京市 北京市", region("北京", "北京"));
        assertEquals("香港 undefine", region("香港", "香港"));
        assertEquals("湖南省 长沙市", region("湖南", "长沙"));

        int asked = asked(AdServer.IP);
        // With no active network the lookup sends nothing, so the request count stays as it was.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BusinessAdUtil.setProvinceData("");
        IpRegionLoader.requestIpInfo();
        Thread.sleep(300);
        assertEquals(asked, asked(AdServer.IP));
    }

    @Test
    public void analyticsNames() {
        App.get().channel = "A023";
        AdEventReporter.reportBannerStatus("百度原生banner", "click");
        // The banner's name is mapped to an event name with the action in brackets.
        assertTrue(logged("Umeng", "806af54829494ebcaaef781f811ede3f BaiduX_Banner_Native_(click)"));
        AdEventReporter.reportAdEvent(new AdConfigItemBean("13", "5"), "show");
        // A config of 13/5 with the action show gives its ad name followed by =show.
        assertTrue(logged("Umeng", "1968682b7a144dc8a3c93d43451f22a8 GDT_Splash_Native=show"));
        // A connected Wi-Fi network is reported as WIFI under both log tags.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        AdEventReporter.reportNetworkState();
        assertTrue(logged("Umeng", "32cf5b5adad94b928704063a82542c53 WIFI"));
        assertTrue(logged("Aiolos", "32cf5b5adad94b928704063a82542c53 WIFI"));
    }
}
