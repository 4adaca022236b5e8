package com.jalnoren.plugin.wemedia.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.bean.IconBean;
import com.jalnoren.plugin.wemedia.blacklist.IconStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app keys of the icon library (the company's apps), split by whether the installed app was
 * ever opened: Android keeps a newly installed app "stopped" until its first launch.
 */
public class LocalApkListProvider {
    private static final LocalApkListProvider INSTANCE = new LocalApkListProvider();

    public static LocalApkListProvider getInstance() {
        return INSTANCE;
    }

    /** Installed library apps that were opened ("guess you like"); never null. */
    public List<String> getEnjoyList() {
        return libraryApps(false);
    }

    /** Installed library apps never opened yet; never null. */
    public List<String> getUnopenedList() {
        return libraryApps(true);
    }

    /**
     * stopped=true selects never-opened apps and false selects opened ones. Library apps that are
     * not installed land in neither list.
     */
    private List<String> libraryApps(boolean stopped) {
        List<String> keys = new ArrayList<>();
        String json = IconStorage.getInstance().getLocalIconList();
        // Before the first icon-library sync, both lists are empty.
        if (TextUtils.isEmpty(json)) {
            return keys;
        }
        List<IconBean> icons = new Gson().fromJson(json, new TypeToken<List<IconBean>>() {
        }.getType());
        // A JSON "null" also gives an empty list.
        if (icons == null) {
            return keys;
        }
        // This makes one PackageManager lookup per library app on every call.
        PackageManager pm = App.get().getPackageManager();
        for (IconBean icon : icons) {
            try {
                // An app that is not installed throws NameNotFoundException and is skipped. Any
                // other exception, such as one from a null appKey, skips the entry the same way.
                ApplicationInfo info = pm.getApplicationInfo(icon.getAppKey(), 0);
                // Android sets FLAG_STOPPED again after a force stop, so a force-stopped app
                // counts as unopened.
                if (((info.flags & ApplicationInfo.FLAG_STOPPED) != 0) == stopped) {
                    keys.add(icon.getAppKey());
                }
            } catch (Exception e) {
                // not installed
            }
        }
        return keys;
    }
}
