// Stand-in for the Pangle (Toutiao ads) SDK's TTNativeAd (outside code).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public interface TTNativeAd {
    String getTitle();

    String getDescription();

    TTImage getIcon();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
