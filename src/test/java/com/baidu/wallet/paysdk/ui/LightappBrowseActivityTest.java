/*
 * Tests LightappBrowseActivity's menu. Row 0 shares the page through a chooser, row 1 reloads the
 * web view and clears pageLoaded, and row 2 finishes the activity.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.jalnoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightappBrowseActivityTest {

    /**
     * Opens the menu from the title button and taps a row; the rows are the popup content view's
     * children, in order.
     */
    private static void tapMenu(LightappBrowseActivity a, int row) {
        a.findViewById(R.id.lightapp_menu).performClick();
        ((ViewGroup) a.menu.getContentView()).getChildAt(row).performClick();
    }

    @Test
    public void menuSharesRefreshesAndCloses() {
        // The assertions only use this URL string, which is echoed into the share text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightappBrowseActivity.class).putExtra("url", "http://127.0.0.1:9/app");
        LightappBrowseActivity a = Robolectric.buildActivity(LightappBrowseActivity.class, intent).setup().get();
        String title = a.webView.getTitle();
        tapMenu(a, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The send intent sits inside the chooser as EXTRA_INTENT; its subject is the page title,
        // and its text is the title, a space and the URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(title + " http://127.0.0.1:9/app", send.getStringExtra(Intent.EXTRA_TEXT));

        // pageLoaded is set to true first, so the test can see the refresh reset it to false.
        a.pageLoaded = true;
        tapMenu(a, 1);
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
        assertFalse(a.pageLoaded);

        tapMenu(a, 2);
        assertTrue(a.isFinishing());
    }
}
