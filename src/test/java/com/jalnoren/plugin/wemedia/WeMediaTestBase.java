/*
 * Sets up Robolectric tests for the WeMedia ad plugin. Before each test it waits for the app's
 * startup requests to fail, then starts a MockWebServer that answers each request path from the
 * answers map and points UrlUtil's server property at it. It also registers FakeAdManager under
 * "AdManager" and blanks WeMediaAdManager's instance fields. The helpers build ad-item JSON, serve
 * bodies, build zips, report Wi-Fi and drive the main looper until a condition holds. After each
 * test the property is cleared, any "ParentCenter" plugin is removed and the server is shut down.
 */
package com.jalnoren.plugin.wemedia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.app.App;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.wemedia.ads.WeMediaAdManager;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.utils.UrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app started as on a device (PluginWeMedia registered by App), a fake ad-manager plugin with
 * switches, and a local server answering by path.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WeMediaTestBase {
    /**
     * item() writes these as startTime and endTime, so every item it builds has a window from 2000
     * to 2099.
     */
    protected static final String PAST = "2000-01-01 00:00:00";
    protected static final String FUTURE = "2099-01-01 00:00:00";

    protected final MockWebServer server = new MockWebServer();
    /**
     * Keys are matched against RecordedRequest.getPath(), which includes any query string, so
     * "/a?x=1" needs its own entry; a path with no entry gets a 404.
     */
    protected final Map<String, MockResponse> answers = new HashMap<>();
    protected final FakeAdManager adManager = new FakeAdManager();

    @Before
    public void startServer() throws Exception {
        // The app's start asks for the ad config, then for every own-ad list; with no server yet
        // each fails and falls back to local data. That ends before the test's own data comes in.
        for (int i = 0; i < 500 && startListFailures() < 7; i++) {
            // Runs the tasks posted to the main looper, so callbacks from the startup requests are
            // delivered while the loop waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The property is set only after the wait, so the startup requests above never reach this
        // server; url("/") gives the base URL with its trailing slash.
        System.setProperty(UrlUtil.SERVER_PROPERTY, server.url("/").toString());
        PluginManager.get().register("AdManager", adManager);
        // Runs after registration, so each test starts with a blank manager whatever earlier
        // startup work left in it.
        newProcess();
    }

    private static int startListFailures() {
        int failures = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            failures += item.msg.contains("14ea418caa1941b6aafbd34f3d966dee") ? 1 : 0;
        }
        return failures;
    }

    /** As after a restart: the manager's loaders and the once-per-process region are gone. */
    public static void newProcess() throws Exception {
        // Only instance fields of the object returned by getInstance() are touched, and static
        // fields are kept. Boolean fields become false and every other field becomes null.
        for (Field field : WeMediaAdManager.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(WeMediaAdManager.getInstance(), field.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(UrlUtil.SERVER_PROPERTY);
        // Map.remove on a missing key does nothing, so tests that never registered "ParentCenter"
        // are unaffected.
        unregister("ParentCenter");
        server.shutdown();
    }

    public static String item(String ident, String extra) {
        // Builds lenient JSON with unquoted keys and single quotes, which Gson accepts. For
        // example, item("a", "x:1") gives
        // {ident:'a',id:'aid',showApps:'<packName>',...,isPush:'1',x:1}, with extra placed after a
        // comma at the end.
        return "{ident:'" + ident + "',id:'" + ident + "id',showApps:'" + App.get().packName + "',regionCountry:'中国',"
                + "startTime:'" + PAST + "',endTime:'" + FUTURE + "',updateTime:'t1',openType:'2',isPush:'1'," + extra + "}";
    }

    protected static List<AdDetailBean> sp(String key) {
        // A key that is not stored reads as "", and Gson gives null for empty input; the next line
        // turns that null into an empty list.
        List<AdDetailBean> list = new Gson().fromJson(SpUtil.getString(key, ""), new TypeToken<List<AdDetailBean>>() {
        }.getType());
        return list == null ? new ArrayList<AdDetailBean>() : list;
    }

    /** The ADMediaBean JSON the position hands out. */
    static JsonObject bean(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static String f(JsonObject bean, String field) {
        // An absent field gives null rather than an exception.
        return bean.has(field) ? bean.get(field).getAsString() : null;
    }

    /** A JSON array of ADMediaBeans as "adType appKey" entries. */
    public static String entries(String json) {
        List<String> entries = new ArrayList<>();
        for (com.google.gson.JsonElement item : JsonParser.parseString(json).getAsJsonArray()) {
            // For example, [{adType:'1',appKey:'k'},{adType:'2'}] gives "[1 k, 2 null]", in
            // List.toString form.
            entries.add(f(item.getAsJsonObject(), "adType") + " " + f(item.getAsJsonObject(), "appKey"));
        }
        return entries.toString();
    }

    /** Takes a plugin off the registry. */
    protected static void unregister(String name) throws Exception {
        // Reads the private "plugins" map of the PluginManager singleton, which has no public way
        // to remove an entry here.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginManager.get())).remove(name);
    }

    protected static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one, for code that checks the connection
        // type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected String url(String path) {
        return server.url(path).toString();
    }

    protected void serve(String path, byte[] body) {
        // Writes the raw bytes into an okio Buffer so binary bodies such as zip() output are sent
        // unchanged.
        answers.put(path, new MockResponse().setBody(new Buffer().write(body)));
    }

    protected void serve(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    protected static DomesticDataBean data(String json) {
        return new Gson().fromJson(json, DomesticDataBean.class);
    }

    public static byte[] zip(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the ZipOutputStream before toByteArray(), which writes the
        // zip's central directory; without it the bytes would not form a complete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            // The single entry holds the three bytes 1, 2 and 3.
            zip.write(new byte[]{1, 2, 3});
        }
        return bytes.toByteArray();
    }

    /** Runs the main looper until the condition holds (downloads and calls run in the background). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Checks the condition before each sleep and idle, for at most 500 rounds. If the
        // condition never holds, the method returns without failing and leaves the assertion to
        // the caller.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs the tasks posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stands for the ad-manager plugin: the switches named in open are on. */
    protected static class FakeAdManager implements IAdManager {
        /**
         * Each entry turns on the is...Open method whose name it completes. For example,
         * open.add("AdBanner") makes isAdBannerOpen() true, and "MediaWelcomReOnlyOne" drives
         * isMediaWelcomReOnlyOne().
         */
        final Set<String> open = new HashSet<>();
        /**
         * Maps a slot to the data returned by getDefaultSelfAdData; a slot with no entry gives "".
         */
        final Map<String, String> defaults = new HashMap<>();

        public String getDefaultSelfAdData(String slot) {
            return defaults.containsKey(slot) ? defaults.get(slot) : "";
        }

        public String getWelReDefaultData() {
            return "";
        }

        public boolean isAdBannerOpen() {
            return open.contains("AdBanner");
        }

        public boolean isAdInfixOpen() {
            return open.contains("AdInfix");
        }

        public boolean isAdMvPasterOpen() {
            return open.contains("AdMvPaster");
        }

        public boolean isAdStartUpOpen() {
            return open.contains("AdStartUp");
        }

        public boolean isBannerOpen() {
            return open.contains("Banner");
        }

        public boolean isInfixOpen() {
            return open.contains("Infix");
        }

        public boolean isMediaInfixOpen() {
            return open.contains("MediaInfix");
        }

        public boolean isMediaMvReOpen() {
            return open.contains("MediaMvRe");
        }

        public boolean isMediaShutDownOpen() {
            return open.contains("MediaShutDown");
        }

        public boolean isMediaStartUpOpen() {
            return open.contains("MediaStartUp");
        }

        public boolean isMediaWelcomReOnlyOne() {
            return open.contains("MediaWelcomReOnlyOne");
        }

        public boolean isMediaWelcomReOpen() {
            return open.contains("MediaWelcomRe");
        }

        public boolean isOpenScreenReady() {
            return open.contains("OpenScreenReady");
        }

        public boolean isStartUpOpen() {
            return open.contains("StartUp");
        }

        /**
         * The banner and open-screen calls do nothing and never call back.
         */
        public void removeBanner() {
        }

        public void showBanner(int orientation, String activityName) {
        }

        public void onBannerResume(String activityName) {
        }

        public void onBannerPause(String activityName) {
        }

        public void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        }

        /**
         * Always false, whatever is in open.
         */
        public boolean isThirdAdStartupOpen() {
            return false;
        }
    }
}
