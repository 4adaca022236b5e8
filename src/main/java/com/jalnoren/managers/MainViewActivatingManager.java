package com.jalnoren.managers;

import com.jalnoren.utils.LogUtil;

/** Tells the host main view that another scene covers it, so it must not activate its UI. */
public class MainViewActivatingManager {
    private static String otherScene;

    public static void intoOtherScene(String sceneName) {
        otherScene = sceneName;
        LogUtil.i("MainView", "into other scene: " + otherScene);
    }
}
