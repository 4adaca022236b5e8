package com.jalnoren.plugin.payview.view;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.bean.AppInfoBean;
import com.jalnoren.plugin.payview.R;
import com.jalnoren.plugin.payview.adapter.AppListAdapter;

import java.util.List;

/**
 * 付费页 (intent action "com.jalnoren.action.PAY"): the download-apps list. The apps come as a JSON
 * list of AppInfoBean in the extra {@link #EXTRA_APPS}; without it the list is empty.
 */
public class PayActivity extends Activity {
    public static final String EXTRA_APPS = "apps";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_payview_activity);
        // An app's ApplicationInfo is not JSON: it stays null and the row shows the asset image.
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                // Matches fields by declared type, in both directions, so a JSON value for such a
                // field neither fails nor fills it.
                return field.getDeclaredClass() == ApplicationInfo.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> type) {
                // No whole class is skipped; only fields declared as ApplicationInfo.
                return false;
            }
        }).create();
        // Gson gives null for a missing extra; the adapter receives that as it is.
        List<AppInfoBean> apps = gson.fromJson(getIntent().getStringExtra(EXTRA_APPS),
                new TypeToken<List<AppInfoBean>>() {
                }.getType());
        RecyclerView list = findViewById(R.id.rv_payview_apps);
        // Horizontal and not reversed: apps run left to right in their JSON order.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new AppListAdapter(this, apps));
    }
}
