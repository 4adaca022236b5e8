/*
 * A single eager instance turns a share model into a plain-text ACTION_SEND intent and starts the
 * system chooser from the given activity.
 */
package com.baidu.wallet.paysdk.lightapp;

import android.app.Activity;
import android.content.Intent;

import com.baidu.wallet.paysdk.datamodel.LightAppShareModel;

/**
 * The light apps' calls into the wallet.
 */
public class LightAppWrapper {
    private static final LightAppWrapper INSTANCE = new LightAppWrapper();

    public static LightAppWrapper getInstance() {
        return INSTANCE;
    }

    /** Shares the page through the system's share chooser. */
    public void callShare(Activity activity, LightAppShareModel model) {
        // The body is the description and URL joined by a space; a null field appears as the text
        // null.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, model.title)
                .putExtra(Intent.EXTRA_TEXT, model.desc + " " + model.url);
        activity.startActivity(Intent.createChooser(send, model.title));
    }
}
