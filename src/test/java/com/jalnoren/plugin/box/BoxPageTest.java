/*
 * Robolectric tests that drive the box feature through the real main screen and box activity, and
 * through BoxDisplayPresenter with a proxy view. Each test stages its inputs first: the active
 * network on the shadow ConnectivityManager, new-app JSON saved through BoxStorage with dummy icon
 * files, and proxy WeMedia and AdManager plugins registered in PluginManager that answer only the
 * local-APK and default-data calls. openBox then clicks the main screen's box entry, starts the
 * intent it fired and idles the main looper so the rows are bound before cells are read. The proxy
 * plugins stay in the PluginManager instance from get(), so they are removed after each test.
 */
package com.jalnoren.plugin.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.box.data.NewAppManager;
import com.jalnoren.plugin.box.holder.IconViewHolder;
import com.jalnoren.plugin.box.presenter.BoxDisplayPresenter;
import com.jalnoren.plugin.box.storage.BoxStorage;
import com.jalnoren.plugin.box.view.BoxActivity;
import com.jalnoren.plugin.box.view.BoxView;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.interfaces.IWeMedia;
import com.jalnoren.utils.PathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The box entry on the main screen, the box page and its icon cells. */
@RunWith(RobolectricTestRunner.class)
public class BoxPageTest {

    @After
    public void unregisterFakes() throws Exception {
        // Reflection on the private plugins map is the only way shown to unregister, and without
        // it a later test would still get the previous test's JSON from the fake plugins.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginManager.get())).keySet().removeAll(List.of("WeMedia", "AdManager"));
    }

    @Test
    public void mainScreenOpensBoxWithThreeRowsOn4G() throws Exception {
        // A connected mobile network with the LTE subtype is the case the network label below
        // reports as 4G.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // Five new apps are saved, yet the first row is expected to hold 4 cells, so the row caps
        // what it shows.
        newApps("com.n1", "com.n2", "com.n3", "com.n4", "com.n5");
        // Two uninstall entries and one enjoy entry are expected to become the second row of 2 and
        // the third row of 1.
        localApks("[{\"adType\":\"uninstall\",\"appKey\":\"com.u1\"},{\"adType\":\"uninstall\",\"appKey\":\"com.u2\"},"
                + "{\"adType\":\"enjoy\",\"appKey\":\"com.e1\"}]");

        BoxActivity box = openBox();

        assertRow(box, R.id.tv_box_row1, R.id.rv_box_row1, "抢鲜体验", 4);
        assertRow(box, R.id.tv_box_row2, R.id.rv_box_row2, "0流量安装", 2);
        assertRow(box, R.id.tv_box_row3, R.id.rv_box_row3, "猜你喜欢", 1);
        assertEquals("正在使用4G网络", ((TextView) box.findViewById(R.id.tv_box_network)).getText().toString());
        IconViewHolder cell = cell(box, R.id.rv_box_row1);
        assertEquals("App com.n1", cell.getIconView().getContentDescription());
        assertEquals(View.VISIBLE, cell.getUndownloadIconView().getVisibility());
        // portrait, a row (row type != 0): 256 x 256, side margins 32, the "top" value 64 in initNormalView's last slot
        assertIcon(cell, 256, 32, 64);
        // The analytics line for a mobile-data box with all three rows; the whole message must
        // match exactly, hex prefix included.
        assertTrue(logged("Umeng", "9A165100D7BBF450A48BCA9BF3A2B5AD 数据网络=抢鲜体验和猜你喜欢和0流量安装"));
    }

    @Test
    @Config(qualifiers = "land")
    public void offlineBoxShowsDefaultPageInOneLine() throws Exception {
        // A null active network is how the offline state is staged.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // An empty local-APK answer leaves the uninstall and enjoy lists with nothing to show.
        localApks("");
        StringBuilder defaults = new StringBuilder("[");
        // Builds eight default entries, each with a name and a dummy icon file written by icon();
        // the single row is expected to show only six of them.
        for (int i = 1; i <= 8; i++) {
            defaults.append(i > 1 ? "," : "").append("{\"appKey\":\"com.d").append(i).append("\",\"appName\":\"D")
                    .append(i).append("\",\"image\":\"").append(icon("com.d" + i)).append("\"}");
        }
        defaultData(defaults.append("]").toString());

        BoxActivity box = openBox();

        // pageType 0 marks the default page; refreshFollowsTheCurrentData expects -1 once real
        // lists are shown.
        assertEquals(0, NewAppManager.getInstance().pageType);
        RecyclerView row = box.findViewById(R.id.rv_box_row1);
        assertEquals(6, row.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) row.getLayoutManager()).getOrientation());
        // On the default page the entries sit in one horizontal row and the row title is hidden.
        assertEquals(View.GONE, box.findViewById(R.id.tv_box_row1).getVisibility());
        assertEquals("没有WiFi网络", ((TextView) box.findViewById(R.id.tv_box_network)).getText().toString());
        // landscape, default page (row type 0): 284 x 284, side margins 35, "top" 76
        assertIcon(cell(box, R.id.rv_box_row1), 284, 35, 76);
        assertTrue(logged("Aiolos", "670b8a03-d8f3-4f96-831c-20688e84dc0d"));
    }

    @Test
    public void offlineDefaultPageShowsTheBundledIcons() {
        // With invalid image data disallowed, the shadow decoder gives no picture for bad bytes,
        // and no AdManager fake is registered here, so the asserted bitmap has to come from the
        // page's bundled icons.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no picture
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        localApks("");
        assertNotNull(((BitmapDrawable) cell(openBox(), R.id.rv_box_row1).getIconView().getDrawable()).getBitmap());
    }

    /** pageType goes back to the lists, emptied local data empties the lists, refresh starts over. */
    @Test
    public void refreshFollowsTheCurrentData() throws Exception {
        NewAppManager manager = NewAppManager.getInstance();
        network(ConnectivityManager.TYPE_WIFI, 0);
        newApps();
        localApks("");
        // Wi-Fi with no new apps and no local APKs leaves nothing to display.
        assertFalse(manager.hasDisplayableApps());

        // Going offline with one default entry is expected to make the default page (pageType 0)
        // displayable.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        defaultData("[{\"appKey\":\"com.d1\"}]");
        assertTrue(manager.hasDisplayableApps());
        assertEquals(0, manager.pageType);

        network(ConnectivityManager.TYPE_WIFI, 0);
        newApps("com.n1", "com.n2");
        localApks("[{\"adType\":\"uninstall\",\"appKey\":\"com.u1\"},{\"adType\":\"enjoy\",\"appKey\":\"com.e1\"}]");
        assertTrue(manager.hasDisplayableApps());
        // With real lists back, pageType returns to -1.
        assertEquals(-1, manager.pageType);
        List<String> shown = new ArrayList<>();
        BoxDisplayPresenter presenter = new BoxDisplayPresenter(recorder(shown));
        presenter.refresh();
        // Traced: two new apps give a first-row list of size 2, one uninstall entry a second row
        // of size 1, one enjoy entry a third row of size 1, each after a single reset.
        assertEquals(List.of("reset", "showFirstRow 2 3", "showSecondRow 1 2", "showThirdRow 1 1"), shown);

        localApks("");
        assertTrue(manager.hasDisplayableApps());
        // Emptying the local data is expected to empty both ad lists while the new apps keep the
        // box displayable.
        assertTrue(manager.uninstallAds.isEmpty() && manager.enjoyAds.isEmpty());
        shown.clear();
        presenter.refresh();
        // The refresh again begins with reset, and the second and third rows are no longer shown.
        assertEquals(List.of("reset", "showFirstRow 2 3"), shown);
    }

    /**
     * Goes through the real entry button rather than starting BoxActivity directly, so the box
     * gets whatever intent the main screen sends; the final idle runs work posted during setup
     * before the caller reads views.
     */
    private static BoxActivity openBox() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View entry = main.findViewById(R.id.btn_box);
        assertNotNull("box entry", entry);
        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return box;
    }

    private static void assertRow(BoxActivity box, int titleId, int rowId, String title, int count) {
        assertEquals(title, ((TextView) box.findViewById(titleId)).getText().toString());
        assertEquals(count, ((RecyclerView) box.findViewById(rowId)).getAdapter().getItemCount());
    }

    /**
     * findViewHolderForAdapterPosition returns null when that cell has not been laid out, so
     * callers rely on openBox having idled the looper.
     */
    private static IconViewHolder cell(BoxActivity box, int rowId) {
        RecyclerView row = box.findViewById(rowId);
        return (IconViewHolder) row.findViewHolderForAdapterPosition(0);
    }

    /**
     * Sizes are design units scaled by the phone config's unit size and rounded; for example 256
     * with a unit of 0.5 gives 128 pixels, and the last value is checked against bottomMargin.
     */
    private static void assertIcon(IconViewHolder cell, int size, int side, int top) {
        float unit = App.getPhoneConf().getUnitSize();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cell.getIconView().getLayoutParams();
        assertEquals(Math.round(size * unit), params.width);
        assertEquals(Math.round(size * unit), params.height);
        assertEquals(Math.round(side * unit), params.leftMargin);
        assertEquals(Math.round(side * unit), params.rightMargin);
        assertEquals(Math.round(top * unit), params.bottomMargin);
    }

    /**
     * Only an exact match on the whole message among the shadow log entries for that tag counts.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static void network(int type, int subType) {
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                        NetworkInfo.State.CONNECTED));
    }

    /**
     * Writes three bytes that are not a valid image to the key's icon path so the file exists, and
     * returns the path for use in JSON.
     */
    private static String icon(String appKey) throws Exception {
        String path = PathUtil.getIconPath(appKey);
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(new byte[]{1, 2, 3});
        }
        return path;
    }

    /**
     * Saves a JSON array of entries with the key and the name "App <key>", writing an icon file
     * per key; with no keys it saves an empty array.
     */
    private static void newApps(String... appKeys) throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (String appKey : appKeys) {
            icon(appKey);
            // A comma is added only once the buffer holds more than the opening bracket, so the
            // first entry has none.
            json.append(json.length() > 1 ? "," : "").append("{\"appKey\":\"").append(appKey)
                    .append("\",\"appName\":\"App ").append(appKey).append("\"}");
        }
        BoxStorage.getInstance().saveNewAppData(json.append("]").toString());
    }

    private static void localApks(String json) {
        // Every method other than getLocalApkData gets null back from this proxy.
        PluginManager.get().register("WeMedia", Proxy.newProxyInstance(IWeMedia.class.getClassLoader(),
                new Class<?>[]{IWeMedia.class}, (proxy, method, args) -> method.getName().equals("getLocalApkData") ? json : null));
    }

    private static void defaultData(String json) {
        // Boolean-returning methods get false, because a proxy that returns null for a primitive
        // return type throws a NullPointerException.
        PluginManager.get().register("AdManager", Proxy.newProxyInstance(IAdManager.class.getClassLoader(),
                new Class<?>[]{IAdManager.class}, (proxy, method, args) -> method.getName().equals("getWelReDefaultData") ? json
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    /** A BoxView that records each call as "name size type". */
    private static BoxView recorder(List<String> shown) {
        return (BoxView) Proxy.newProxyInstance(BoxView.class.getClassLoader(), new Class<?>[]{BoxView.class},
                (proxy, method, args) -> {
                    // Only two-argument show calls are recorded, using the size of the first
                    // argument's list and the second argument as is; other calls are ignored and
                    // every call returns null.
                    if (method.getName().startsWith("show") && args.length == 2) {
                        shown.add(method.getName() + " " + ((List<?>) args[0]).size() + " " + args[1]);
                    } else if (method.getName().equals("reset")) {
                        shown.add("reset");
                    }
                    return null;
                });
    }
}
