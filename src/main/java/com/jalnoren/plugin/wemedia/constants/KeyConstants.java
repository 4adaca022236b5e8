/*
 * Groups API key, API secret and signing key strings into nested constant interfaces.
 */
package com.jalnoren.plugin.wemedia.constants;

public interface KeyConstants {
    interface ApiKeys {
        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
    }

    interface SignKeys {
        String signKey = "YOUR_SIGN_KEY";
    }
}
