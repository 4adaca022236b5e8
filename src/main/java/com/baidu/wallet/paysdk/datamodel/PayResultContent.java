package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

/**
 * Outcome of a pay or withdrawal, handed to the result screen as the extra KEY.
 */
public class PayResultContent implements Serializable {
    /**
     * Intent extra name; BaseResultPresenter.initData reads the result under it.
     */
    public static final String KEY = "pay_result";
    public boolean isPaySuccess;
}
