package com.jalnoren.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/** The launcher: the main screen that hosts what the plugins show. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().mainActivity = this;
        App.get().isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(R.layout.activity_main);
    }
}
