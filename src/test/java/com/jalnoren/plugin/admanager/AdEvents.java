package com.jalnoren.plugin.admanager;

import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records banner and open-screen events as "event tag". */
public class AdEvents implements IBannerCallback, IShowOpenScreenCallback {
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public String joined() {
        return String.join(", ", events);
    }

    public void onRequest(String dg) {
        events.add("request " + dg);
    }

    public void onCreate(String dg) {
        events.add("create " + dg);
    }

    public void onExposure(String dg) {
        events.add("exposure " + dg);
    }

    public void onClick(String dg) {
        events.add("click " + dg);
    }

    public void onLeaveApp(String dg) {
        events.add("leave " + dg);
    }

    public void onDismiss(String dg) {
        events.add("dismiss " + dg);
    }

    public void onError(String dg, String error) {
        events.add("error " + dg + " " + error);
    }

    public void onErrorDG(String dg) {
    }

    public void onExposureDG() {
    }

    public void onDismissed(String platform) {
        events.add("dismissed " + platform);
    }

    public void onPass(String platform) {
        events.add("pass " + platform);
    }
}
