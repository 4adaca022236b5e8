package com.jalnoren.managers;

import com.jalnoren.utils.LogUtil;

/** Tells the host main view that another scene covers it, so it must not activate its UI. */
public class MainViewActivatingManager {

    public static void intoOtherScene(String sceneName) {
        // Only logs the scene name; no state changes here.
        LogUtil.i("MainView", "into other scene: " + sceneName);
    }
}
