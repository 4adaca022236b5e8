package com.jalnoren.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start (README): launches the launcher under Robolectric and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = ScreenPrinter.launch().get();
        System.out.println(ScreenPrinter.describe(activity));
    }
}
