package com.jalnoren.utils;

/**
 * Service URLs, all on one server: the Java system property "jalnoren.server" (default a local
 * address that fails fast), read on each call.
 */
public class UrlUtil {
    public static final String SERVER_PROPERTY = "jalnoren.server";

    /** The server base, ending in "/". */
    static String base() {
        String server = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:9/");
        return server.endsWith("/") ? server : server + "/";
    }

    public static String getAdConfigUrl() {
        return base() + "api.php/v4/get_ad_config";
    }

    public static String getIpUrl() {
        return base() + "ip";
    }

    /** Pay API domain; callers append "V2/...". */
    public static String getPayDomain() {
        return base() + "pay/";
    }

    /** Manager API root; callers append "api.php/v4/...". */
    public static String getURL4JalnorenManager() {
        // Retrofit needs a base URL that ends in "/", and base() always returns one.
        return base();
    }

    /** Parent-centre and use-time API root; callers append "Controller/action". */
    public static String getParentCenterUrl() {
        return base() + "index.php/api/";
    }

    public static String getUrl4Json() {
        return base() + "api.php/v4/get_ad_list";
    }

    /** Resource root; callers append logo and zip paths. */
    public static String getUrl4ResourceUrl() {
        return base() + "resource/";
    }
}
