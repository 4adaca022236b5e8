/*
 * A request bean with id 4 for the path "qrcode/short_url", whose answer is parsed as a
 * QRCodeShortUrlResponse. It adds the short URL under "url" to the base parameters.
 */
package com.baidu.wallet.qrcodescanner.shorturl;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.qrcodescanner.datamodel.QRCodeShortUrlResponse;

import java.util.Map;

/**
 * Asks the server what a short URL stands for.
 */
public class ShortUrlBean extends BaseBean {
    public static final int BEAN_ID = 4;
    private final String shortUrl;

    ShortUrlBean(Context context, String shortUrl) {
        super(context, BEAN_ID, "qrcode/short_url", QRCodeShortUrlResponse.class);
        this.shortUrl = shortUrl;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Extends the base class's map rather than building a new one, so the common parameters
        // stay in the request.
        Map<String, String> params = super.getRequestParams();
        params.put("url", shortUrl);
        return params;
    }
}
