package com.jalnoren.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.box.data.NewAppManager;
import com.jalnoren.plugin.box.view.BoxActivity;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.entry.ParentCenterEntry;
import com.jalnoren.plugin.startupview.core.StartupSystem;
import com.jalnoren.plugins.pao.AdManagerPao;

/** The launcher: the main screen that hosts what the plugins show. */
public class MainActivity extends Activity {
    /** The startup plugin's launch view, over the main screen until the game starts. */
    private View startupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App holds the current main activity from here on.
        App.get().mainActivity = this;
        // Landscape, square and undefined orientations all count as not vertical.
        App.get().isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(R.layout.activity_main);
        // Box plugin: the "更多精彩" entry opens the box page when the box has apps to show
        if (NewAppManager.getInstance().hasDisplayableApps()) {
            ViewGroup root = findViewById(R.id.main_root);
            // Not attached on inflate, so it takes the root's layout params; it is added on the
            // next line.
            View box = getLayoutInflater().inflate(R.layout.plugin_box_entry, root, false);
            box.setOnClickListener(v -> startActivity(new Intent(this, BoxActivity.class)));
            root.addView(box);
        }

        // Character view with the campaign award, and the parent-centre entry (magicview plugin)
        ((PluginMagicView) PluginManager.get().getPlugin("MagicView")).showOn(findViewById(R.id.main_root));
        new ParentCenterEntry(findViewById(R.id.magicview_iv_parent_center)).show();

        // Startup plugin: the launch view first; GameCallbackManager.callGameStart shows the main screen.
        findViewById(R.id.main_root).setVisibility(View.INVISIBLE);
        // The root stays invisible until showMainContent; the view is kept so that call can remove
        // it.
        startupView = new StartupSystem(this).show();
    }

    /** Called by GameCallbackManager.callGameStart: the launch view gives way to the main screen. */
    public void showMainContent() {
        // The launch view may already be detached, and casting a null parent would fail.
        if (startupView.getParent() != null) {
            ((ViewGroup) startupView.getParent()).removeView(startupView);
        }
        findViewById(R.id.main_root).setVisibility(View.VISIBLE);
        // Ad manager: the bottom banner, keyed by this activity's toString()
        AdManagerPao.showBanner(getResources().getConfiguration().orientation, toString());
    }

    // Ad manager: the banner follows this screen's resume and pause
    @Override
    protected void onResume() {
        super.onResume();
        // Same toString() key as showBanner, so the ad manager matches this activity's banner.
        AdManagerPao.onBannerResume(toString());
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity itself pauses.
        AdManagerPao.onBannerPause(toString());
        super.onPause();
    }
}
