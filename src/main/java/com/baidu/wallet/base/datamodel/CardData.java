package com.baidu.wallet.base.datamodel;

import java.io.Serializable;

/**
 * The user's cards.
 */
public class CardData implements Serializable {

    /** A card bound to the wallet. */
    public static class BondCard implements Serializable {
        /**
         * Both classes are Serializable, so every field must stay serializable.
         */
        public String bank_name;
        public String account_no;
    }
}
