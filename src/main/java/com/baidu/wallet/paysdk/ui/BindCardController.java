package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.paysdk.datamodel.BindFastRequest;

/**
 * The card being bound, as the bind-card screen reads it.
 */
public class BindCardController {
    private final BindFastRequest request;

    BindCardController(BindFastRequest request) {
        this.request = request;
    }

    String getCardNo() {
        return request.mCardNo;
    }

    int getCardType() {
        return request.mCardType;
    }

    /**
     * The card's types as a String[], or null; getCertificateType reads it only when the server
     * gives none.
     */
    Object getCertificateTypeInfo() {
        return request.mCertificateTypes;
    }
}
