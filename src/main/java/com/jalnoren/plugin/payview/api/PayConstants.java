/*
 * Groups of pay constants: endpoint URLs made by appending fixed paths to UrlUtil.getPayDomain(),
 * one code value, two on/off pairs and four key strings.
 */
package com.jalnoren.plugin.payview.api;

import com.jalnoren.utils.UrlUtil;

public interface PayConstants {

    interface Urls {
        /**
         * These fields call a method, so the domain is read once, when Urls is first initialized.
         * A domain that changes later is not seen.
         */
        String SEND_CODE_URL       = UrlUtil.getPayDomain() + "V2/User/sendCodeByType";
        String CHECK_PHONE_URL     = UrlUtil.getPayDomain() + "V2/User/checkPhone";
        String GET_ORDER_URL       = UrlUtil.getPayDomain() + "V2/OrderService/getOrder/flag/1";
        String GET_PREPAY_ORDER_URL = UrlUtil.getPayDomain() + "V2/OrderService/getAppletPrepayOrder";
        String CHECK_ORDER_URL     = UrlUtil.getPayDomain() + "V2/OrderService/checkOrder/flag/1";
        String BIND_PHONE_URL      = UrlUtil.getPayDomain() + "V2/User/bindUserPhone";
    }

    interface Codes {
        int CODE_VALUE = 1051;
    }

    interface Flags {
        int FLAG_ON  = 1;
        int FLAG_OFF = 0;
    }

    interface Modes {
        /**
         * Modes repeats the 1/0 pair from Flags under a separate name.
         */
        int FLAG_ON  = 1;
        int FLAG_OFF = 0;
    }

    interface Keys {
        String KEY_A = "YOUR_KEY_A";
        String KEY_B = "YOUR_KEY_B";
        String KEY_C = "YOUR_KEY_C";
        String KEY_D = "YOUR_KEY_D";
    }
}
