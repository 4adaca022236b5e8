package com.baidu.wallet.qrcodescanner.shorturl;

import android.content.Context;

import com.baidu.wallet.core.beans.BeanConstants;

/**
 * Routes the URLs read from QR codes: the wallet server's short URLs are resolved through the
 * server (ShortUrlHandler); any other URL goes to the listener as a link (type "1").
 */
public class ShortUrlManager {
    /** Path of the short URLs below the server URL. */
    public static final String SHORT_URL_PATH = "s/";
    /** Type of a result that is a link to open. */
    public static final String TYPE_LINK = "1";

    private static ShortUrlManager instance;

    /**
     * The listener of the latest handleUrl call. Pending handlers report to it, not to the
     * listener they started with.
     */
    ShortUrlListener listener;
    /** The short URL whose resolution already failed once and was retried. */
    String retriedUrl;

    /**
     * A single shared instance, created on first use.
     */
    public static synchronized ShortUrlManager getInstance() {
        if (instance == null) {
            instance = new ShortUrlManager();
        }
        return instance;
    }

    /**
     * Handles a scanned URL. fromAlbum (read from a picture) and showLoading are the scanner's flags;
     * this router does not read them.
     */
    public void handleUrl(Context context, String url, ShortUrlListener listener, boolean fromAlbum,
            boolean showLoading) {
        this.listener = listener;
        // Only URLs starting with the server URL plus "s/" are resolved. A null url reaches the
        // listener as a link with a null address.
        if (url != null && url.startsWith(BeanConstants.getServer() + SHORT_URL_PATH)) {
            new ShortUrlHandler(this, context, url).start();
        } else if (listener != null) {
            ShortUrlListener.ShortUrlResult result = new ShortUrlListener.ShortUrlResult();
            result.type = TYPE_LINK;
            result.linkAddr = url;
            listener.onResult(url, result);
        }
    }
}
