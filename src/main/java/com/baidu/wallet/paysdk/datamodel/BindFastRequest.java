package com.baidu.wallet.paysdk.datamodel;

import com.baidu.wallet.core.beans.BeanRequestBase;

/**
 * Request of the bind-card screen, cached under {@link #REQUEST_ID} before the screen starts.
 */
public class BindFastRequest extends BeanRequestBase {
    public static final String REQUEST_ID = "request_id_bind_card";
    /** Who started the binding (12 = real-name authentication). */
    public int mBindFrom;

    @Override
    public String getRequestId() {
        return REQUEST_ID;
    }
}
