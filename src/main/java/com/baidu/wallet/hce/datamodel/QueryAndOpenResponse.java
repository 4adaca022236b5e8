package com.baidu.wallet.hce.datamodel;

import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;

import java.io.Serializable;

/**
 * Answer of the O2O query-and-open request: the pay methods offered.
 */
public class QueryAndOpenResponse implements Serializable {
    /**
     * Null when the answer has no pay object.
     */
    public O2OPayStyleInfo pay;
}
