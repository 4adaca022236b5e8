/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, whether
 * it is Wi-Fi or mobile data, and its generation. Each public method calls active() again, so the
 * answer reflects the moment of the call. A missing service or no active network counts as not
 * connected.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalnoren.app.App;

/** The network state. */
public class NetUtil {

    private static NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returning null here lets every caller treat a missing service like no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetActive() {
        NetworkInfo info = active();
        // A network can be active yet still connecting; only isConnected counts as online.
        return info != null && info.isConnected();
    }

    public static boolean isWiFiActive() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the connection is mobile data. */
    public static boolean isUseTraffic() {
        NetworkInfo info = active();
        // Wi-Fi and mobile data exclude each other, so another connection type makes both this and
        // isWiFiActive false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "WIFI", "2G", "3G", "4G", or "UNKNOWN". */
    public static String getNetworkType() {
        NetworkInfo info = active();
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // For mobile data the subtype names the radio technology, and the cases map it to a
        // generation: HSPAP gives "3G" and LTE gives "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                // Any subtype not listed, newer ones such as NR included, ends here.
                return "UNKNOWN";
        }
    }
}
