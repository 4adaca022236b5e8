package com.baidu.wallet.qrcodescanner.datamodel;

import java.io.Serializable;

/**
 * What a QR short URL stands for: its type ("1" = a link to handle again, "3" / "500" = a result for
 * the caller), the link address and the link's parameters.
 */
public class QRCodeShortUrlResponse implements Serializable {
    /**
     * Compared as a string; the values are listed in the class comment.
     */
    public String type;
    public String link_addr;
    public String params;
}
