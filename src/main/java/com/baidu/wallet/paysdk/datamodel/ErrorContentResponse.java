package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

/**
 * A pay refused because the card's information must be updated: the order and the server's text.
 */
public class ErrorContentResponse implements Serializable {
    public final String orderInfo;
    public final String msg;

    /**
     * Fields are fixed once built; either may be null as passed.
     */
    public ErrorContentResponse(String orderInfo, String msg) {
        this.orderInfo = orderInfo;
        this.msg = msg;
    }
}
