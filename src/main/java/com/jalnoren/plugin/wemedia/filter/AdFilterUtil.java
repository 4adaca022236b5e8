/*
 * Static helpers for ad beans: a start and end time check, a choice of which app key to use by
 * channel, and a lookup in InstallUtil's installed-app list.
 */
package com.jalnoren.plugin.wemedia.filter;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;

import java.util.List;

public class AdFilterUtil
{
    public static boolean isInTime(AdDetailBean adBean) {
        return BusinessAdUtil.inTime( adBean.getStartTime(), adBean.getEndTime() );
    }

    public static String getAdKey(AdDetailBean adBean) {
        String adKey;
        // On channel "A016" the bean's alternate key is used when it is non-empty; otherwise the
        // plain app key is used.
        if ( TextUtils.equals( App.get().channel, "A016" ) && !TextUtils.isEmpty( adBean.getOppoAppKey() ) ) {
            adKey = adBean.getOppoAppKey();
        } else {
            adKey = adBean.getAppKey();
        }
        return adKey;
    }

    public static boolean isNotInstalled(String appKey) {
        // Defaults to true, so a null or empty installed list counts as not installed.
        boolean notInstalled = true;
        List<String> installedApps = InstallUtil.get().getInstalledApps();
        if ( installedApps != null && installedApps.size() > 0 && installedApps.contains( appKey ) ) {
            notInstalled = false;
        }
        return notInstalled;
    }

}
