/*
 * Opens the pay screen through its intent action, passing an EXTRA_APPS JSON list of two games,
 * and checks each row's name, icon and download button label. It then taps the first row's button
 * and waits for the file served by a local MockWebServer to land at PathUtil's apk path. The
 * button's state is read from its content description.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.payview.view.PayActivity;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.PayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The pay screen's download-app list; its button follows the download. */
@RunWith(RobolectricTestRunner.class)
public class PayViewTest {

    @Test
    public void payScreenListsAppsAndButtonFollowsDownload() throws Exception {
        // The rest of the test depends on the pay plugin being present and pay being switched on.
        assertTrue(PayPao.hasPayPlugin() && PayUtil.INSTANCE.isPayOpen());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("apk"));
        server.start();
        try {
            Intent intent = new Intent("com.jalnoren.action.PAY").setPackage(App.get().getPackageName())
                    .putExtra(PayActivity.EXTRA_APPS, "[{\"name\":\"Game A\",\"assetsImage\":\"apps/a.png\",\"url\":\""
                            + server.url("/a.apk") + "\",\"packageName\":\"com.game.a\"},"
                            + "{\"name\":\"Game B\",\"url\":\"http://127.0.0.1:9/b.apk\",\"versionCode\":3}]");
            // Resolving the action within the app's own package proves the manifest maps it to
            // PayActivity.
            ResolveInfo screen = App.get().getPackageManager().resolveActivity(intent, 0);
            assertEquals(PayActivity.class.getName(), screen.activityInfo.name);
            PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
            // Runs posted main-thread work before the list is inspected.
            ShadowLooper.idleMainLooper();

            RecyclerView list = activity.findViewById(R.id.rv_payview_apps);
            assertEquals(2, list.getAdapter().getItemCount());
            RecyclerView.ViewHolder gameA = list.findViewHolderForAdapterPosition(0);
            assertEquals("Game A", ((TextView) gameA.itemView.findViewById(R.id.tv_name)).getText().toString());
            assertTrue(((ImageView) gameA.itemView.findViewById(R.id.iv_icon)).getDrawable() instanceof BitmapDrawable);
            assertEquals("下载", label(gameA));
            // Game B, which carries a versionCode, gets a different button label from Game A.
            assertEquals("升级", label(list.findViewHolderForAdapterPosition(1)));

            gameA.itemView.findViewById(R.id.tpb_dl).performClick();
            // Polls up to 200 times at 20 ms, about 4 s in all. It idles the main looper on each
            // pass, so work posted back to the main thread can update the button.
            for (int i = 0; i < 200 && !"安装".equals(label(gameA)); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("安装", label(gameA));
            assertTrue(new File(PathUtil.getApkPath("com.game.a")).isFile());
        } finally {
            server.shutdown();
        }
    }

    private static String label(RecyclerView.ViewHolder row) {
        // String.valueOf turns a missing description into the text "null", which then fails the
        // equality checks instead of throwing.
        return String.valueOf(row.itemView.findViewById(R.id.tpb_dl).getContentDescription());
    }
}
