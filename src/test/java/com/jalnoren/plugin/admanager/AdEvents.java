/*
 * Test callback for banners and open screens that turns each call into one text entry, so a test
 * can check the whole sequence with one string comparison.
 */
package com.jalnoren.plugin.admanager;

import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records banner and open-screen events as "event tag". */
public class AdEvents implements IBannerCallback, IShowOpenScreenCallback {
    /**
     * Entries are kept in arrival order: the event word, a space and the tag, with the error text
     * added for onError.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * For example, create then pass on tag X gives "create X, pass X".
     */
    public String joined() {
        return String.join(", ", events);
    }

    public void onRequest(String platformTag) {
        events.add("request " + platformTag);
    }

    public void onCreate(String platformTag) {
        events.add("create " + platformTag);
    }

    public void onExposure(String platformTag) {
        events.add("exposure " + platformTag);
    }

    public void onClick(String platformTag) {
        events.add("click " + platformTag);
    }

    public void onLeaveApp(String platformTag) {
        events.add("leave " + platformTag);
    }

    public void onDismiss(String platformTag) {
        events.add("dismiss " + platformTag);
    }

    public void onError(String platformTag, String error) {
        events.add("error " + platformTag + " " + error);
    }

    /**
     * onErrorDG and onExposureDG record nothing, so they never appear in joined().
     */
    public void onErrorDG(String platformTag) {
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
