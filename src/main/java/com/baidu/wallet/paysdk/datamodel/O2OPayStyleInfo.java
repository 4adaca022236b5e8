package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

/**
 * The O2O pay methods: the balance and the quick-pay cards.
 */
public class O2OPayStyleInfo implements Serializable {
    public BalanceInfo balance;
    /**
     * Null when the answer has no easypay key, empty when it lists none.
     */
    public O2OBankInfo[] easypay;

    /** The balance as a pay method ("1" = yes). */
    public static class BalanceInfo implements Serializable {
        public String enabled;
        public String display_name;
        public String selected;
    }
}
