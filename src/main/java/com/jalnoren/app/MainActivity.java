package com.jalnoren.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.plugin.startupview.core.StartupSystem;

/** The launcher: the main screen that hosts what the plugins show. */
public class MainActivity extends Activity {
    /** The startup plugin's launch view, over the main screen until the game starts. */
    private View startupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().mainActivity = this;
        App.get().isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(R.layout.activity_main);

        // Startup plugin: the launch view first; GameCallbackManager.callGameStart shows the main screen.
        findViewById(R.id.main_root).setVisibility(View.INVISIBLE);
        startupView = new StartupSystem(this).show();
    }

    /** Called by GameCallbackManager.callGameStart: the launch view gives way to the main screen. */
    public void showMainContent() {
        if (startupView.getParent() != null) {
            ((ViewGroup) startupView.getParent()).removeView(startupView);
        }
        findViewById(R.id.main_root).setVisibility(View.VISIBLE);
    }
}
