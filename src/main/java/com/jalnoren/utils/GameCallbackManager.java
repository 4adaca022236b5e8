package com.jalnoren.utils;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;

/** Tells the host its main content may start. */
public class GameCallbackManager {

    /** The launcher's launch view gives way to its main screen. */
    public static void callGameStart() {
        LogUtil.i("GameCallback", "game start");
        Activity main = App.get().mainActivity;
        // instanceof also rejects null, so a call made before mainActivity is set does nothing.
        if (main instanceof MainActivity) {
            ((MainActivity) main).showMainContent();
        }
    }
}
