/*
 * A shared instance whose one method repeats a refused pay through BaiduPay, with the
 * update_card_info flag set to "1".
 */
package com.baidu.wallet.base.controllers;

import android.app.Activity;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.datamodel.ErrorContentResponse;

import java.util.Collections;

/**
 * Runs pays through BaiduPay.
 */
public class PayController {
    private static final PayController INSTANCE = new PayController();

    public static PayController getInstance() {
        return INSTANCE;
    }

    /** Pays the refused order again, asking to update the card's information; success reaches the client. */
    public void updateCardInfoPay(Activity activity, ErrorContentResponse errorContent) {
        // The order comes from the error answer's orderInfo. Only PAY_SUCCESS is relayed to the
        // client through PayCallBackManager; other results stop here unreported.
        BaiduPay.getInstance().doPay(activity, errorContent.orderInfo, new PayCallBack() {
            @Override
            public void onPayResult(int stateCode, String payDesc) {
                if (stateCode == BaiduPay.PAY_SUCCESS) {
                    PayCallBackManager.callBackClientSuccess(payDesc);
                }
            }
        }, Collections.singletonMap("update_card_info", "1"));
    }
}
