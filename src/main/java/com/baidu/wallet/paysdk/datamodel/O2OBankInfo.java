package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

/**
 * One O2O pay method ("1" = yes in enabled / selected).
 */
public class O2OBankInfo implements Serializable {
    public String enabled;
    public String display_name;
    public String selected;
    public String pay_type;
    /**
     * Gson keeps this true when the JSON has no isBankCard.
     */
    public boolean isBankCard = true;

    public O2OBankInfo() {
    }
}
