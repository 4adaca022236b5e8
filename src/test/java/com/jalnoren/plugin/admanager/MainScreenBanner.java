package com.jalnoren.plugin.admanager;

import static com.jalnoren.plugin.admanager.AdServer.logged;
import static com.jalnoren.plugin.admanager.AdServer.waitFor;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.config.BannerManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the launcher, takes off the banner of the start config and shows the configured one instead. */
public final class MainScreenBanner {
    /**
     * The field initializer runs before the constructor body, so the launch comes first.
     */
    public final MainActivity activity = ScreenPrinter.launch().get();

    public MainScreenBanner(String advertiserType, String adFormat) throws Exception {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the launch view gives way to the main screen
        // Waits for the start config's banner (13/1), so closing it does not race a banner still
        // on its way.
        waitFor(() -> logged("JalnorenAd", "banner show:13 1"));
        BannerManager.getInstance().closeBanner(activity.toString());
        // activity.toString() is the key that both close and show use.
        BannerManager.getInstance().showBanner(new AdConfigItemBean(advertiserType, adFormat), 1, activity.toString());
    }

    /** The ad view in the banner frame. */
    public View ad() {
        // Null if the activity has no banner frame.
        return ((ViewGroup) activity.findViewById(R.id.admanager_fl_content)).getChildAt(0);
    }
}
