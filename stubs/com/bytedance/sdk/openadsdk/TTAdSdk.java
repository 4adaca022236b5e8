// Stand-in for the Pangle (Toutiao ads) SDK's entry TTAdSdk (outside code).
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
