package com.jalnoren.utils;

/** Tells the host its main content may start. */
public class GameCallbackManager {

    public static void callGameStart() {
        LogUtil.i("GameCallback", "game start");
    }
}
