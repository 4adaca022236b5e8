/*
 * Lists the package names of every package the app's PackageManager reports as installed, through
 * one shared instance; flag 0 requests no extra package details.
 */
package com.jalnoren.utils.downloadutils;

import android.content.pm.PackageInfo;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.List;

/** Installed apps. */
public class InstallUtil {
    private static final InstallUtil INSTANCE = new InstallUtil();

    public static InstallUtil get() {
        return INSTANCE;
    }

    /** Package names of the installed apps; never null. */
    public List<String> getInstalledApps() {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : App.get().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
