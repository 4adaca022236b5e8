package com.jalnoren.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The program's start (README): launches the launcher under Robolectric and prints its screen: the
 * launch view, then, once its countdown has run, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = ScreenPrinter.launch().get();
        System.out.println(ScreenPrinter.describe(activity));
        // Moves the test clock 5 s so the launch view's countdown runs out; the second print shows
        // the main screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println(ScreenPrinter.describe(activity));
    }
}
