package com.jalnoren.utils;

/** Tells the host its main content may start. */
public class GameCallbackManager {
    private static boolean gameStarted;

    public static void callGameStart() {
        gameStarted = true;
        LogUtil.i("GameCallback", "game start");
    }
}
