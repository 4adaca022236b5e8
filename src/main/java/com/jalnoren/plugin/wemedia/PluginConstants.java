/*
 * Holds the plugin's fixed build flag, build type, package name and version values as compile-time
 * constants shared by other classes.
 */
package com.jalnoren.plugin.wemedia;

public final class PluginConstants {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.jalnoren.plugin.wemedia";
    public static final String EMPTY_STRING = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
