package com.jalnoren.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jalnoren.plugins.pao.AdManagerPao;

/** The launcher: the main screen that hosts what the plugins show. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().mainActivity = this;
        App.get().isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(R.layout.activity_main);
        // Ad manager: the bottom banner, keyed by this activity's toString()
        AdManagerPao.showBanner(getResources().getConfiguration().orientation, toString());
    }

    // Ad manager: the banner follows this screen's resume and pause
    @Override
    protected void onResume() {
        super.onResume();
        AdManagerPao.onBannerResume(toString());
    }

    @Override
    protected void onPause() {
        AdManagerPao.onBannerPause(toString());
        super.onPause();
    }
}
