package com.jalnoren.interfaces;

/** Banner events reported to the ad manager; the argument is the platform tag. */
public interface IBannerCallback {
    void onRequest(String dg);

    void onCreate(String dg);

    void onExposure(String dg);

    void onClick(String dg);

    void onLeaveApp(String dg);

    void onDismiss(String dg);

    void onError(String dg, String error);

    void onErrorDG(String dg);

    void onExposureDG();
}
