package com.baidu.wallet.qrcodescanner.shorturl;

/**
 * Receives what a scanned URL resolved to; the result is null when a short URL could not be resolved.
 */
public interface ShortUrlListener {
    void onResult(String shortUrl, ShortUrlResult result);

    /** A resolved URL: its type, link address and parameters. */
    class ShortUrlResult {
        /**
         * A link has type ShortUrlManager.TYPE_LINK.
         */
        public String type;
        public String linkAddr;
        public String params;
    }
}
