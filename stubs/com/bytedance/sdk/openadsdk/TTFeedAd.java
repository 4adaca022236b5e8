// Stand-in for the Pangle (Toutiao ads) SDK's TTFeedAd (outside code).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
