package com.baidu.wallet.paysdk.datamodel;

import com.baidu.wallet.core.beans.BeanRequestBase;

/**
 * A card to bind, cached for the bind-card screen.
 */
public class BindFastRequest extends BeanRequestBase {
    /**
     * Cache key BindCardImplActivity reads this request back under.
     */
    public static final String REQUEST_ID = "request_id_bind_card";
    public int mBindFrom;
    public String mCardNo;
    public int mCardType;
    /**
     * Used only when the server gives no types; null falls back to the ID card.
     */
    public String[] mCertificateTypes;

    @Override
    public String getRequestId() {
        return REQUEST_ID;
    }
}
