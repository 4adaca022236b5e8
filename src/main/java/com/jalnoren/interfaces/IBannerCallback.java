package com.jalnoren.interfaces;

/** Banner events reported to the ad manager; the argument is the platform tag. */
public interface IBannerCallback {
    void onRequest(String platform);

    void onCreate(String platform);

    void onExposure(String platform);

    void onClick(String platform);

    void onLeaveApp(String platform);

    void onDismiss(String platform);

    void onError(String platform, String error);

    /**
     * The DG events are separate; onExposureDG carries no platform tag.
     */
    void onErrorDG(String platform);

    void onExposureDG();
}
