package com.jalnoren.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.plugin.box.data.NewAppManager;
import com.jalnoren.plugin.box.view.BoxActivity;

/** The launcher: the main screen that hosts what the plugins show. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().mainActivity = this;
        App.get().isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(R.layout.activity_main);
        // Box plugin: the "更多精彩" entry opens the box page when the box has apps to show
        if (NewAppManager.getInstance().hasDisplayableApps()) {
            ViewGroup root = findViewById(R.id.main_root);
            View box = getLayoutInflater().inflate(R.layout.plugin_box_entry, root, false);
            box.setOnClickListener(v -> startActivity(new Intent(this, BoxActivity.class)));
            root.addView(box);
        }
    }
}
