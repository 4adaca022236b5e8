package com.baidu.wallet.paysdk.datamodel;

import com.baidu.wallet.core.beans.BeanRequestBase;

/**
 * A withdrawal from the balance, cached for the result screen.
 */
public class WithdrawRequest extends BeanRequestBase {
    @Override
    public String getRequestId() {
        // Cache key; no constant holds it, so readers repeat this literal.
        return "request_id_withdraw";
    }
}
