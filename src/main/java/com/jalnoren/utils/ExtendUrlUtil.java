package com.jalnoren.utils;

/** Service URLs of the extended features, on UrlUtil's server. */
public class ExtendUrlUtil {

    public static String getOppoOpenMarketUrl() {
        // The path is appended to UrlUtil.base() as it is, so base() must end with "/".
        return UrlUtil.base() + "api.php/v4/get_oppo_open_market";
    }
}
