package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

/** An open-screen ad plugin ("Gdt", "BaiduMobAds"). */
public interface IOpenScreen {
    boolean checkOpenScreen(AdConfigItemBean config);

    boolean isOpenScreenReady();

    /**
     * The callback reports the preload result. isOpenScreenReady tells whether showOpenScreen has
     * something to add.
     */
    void preloadOpenScreen(AdConfigItemBean config, IPreloadOpenScreenCallback callback);

    /** Adds the loaded open-screen view to the container. */
    void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback);
}
