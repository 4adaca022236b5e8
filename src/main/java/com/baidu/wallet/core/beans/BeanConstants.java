package com.baidu.wallet.core.beans;

/**
 * Wallet-wide flags and the wallet's URL holder: every bean request goes to {@link #getServer()}.
 */
public class BeanConstants {
    /** System property that points all wallet requests at one host. */
    public static final String SERVER_PROPERTY = "jalnoren.server";
    /** Local address that fails fast when no server is set. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:9/";

    public static boolean mHasHomePage = false;
    /** True when the wallet was opened for the transaction records (name as the callers spell it). */
    public static boolean mTransRecordChcek = false;
    public static boolean isBankDetectionPlugin = false;

    /** The server base URL, ending in '/'. */
    public static String getServer() {
        // Read on every call, so the property can change while the app runs.
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }
}
