package com.baidu.wallet.rnauth.datamodel;

import com.baidu.wallet.core.beans.BeanRequestBase;

/**
 * The real-name authentication request, cached under "request_id_rnauth" for the flow's screens.
 */
public class RNAuthRequest extends BeanRequestBase {
    /**
     * Screens of the flow look the request up under this id, so the value must stay the same.
     */
    public static final String REQUEST_ID = "request_id_rnauth";
    /** Grade of the authentication asked for (1 = grade one, ends after the password check; 2). */
    public int grade;

    @Override
    public String getRequestId() {
        return REQUEST_ID;
    }
}
