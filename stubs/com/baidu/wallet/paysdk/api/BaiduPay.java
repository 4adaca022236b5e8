// Stand-in for the pay SDK's entry BaiduPay (billing service, outside code). It records each call
// and answers "not done" (code 2, empty text) unless a test's own setResult(..) chose the answer.
package com.baidu.wallet.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.VerifyBack;
import com.baidu.wallet.api.CheckCallBack;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiduPay {
    /** The answer given when no test set one: not paid / not done. */
    public static final int RESULT_NOT_DONE = 2;
    public static final int PAY_SUCCESS = 0;
    private static BaiduPay instance;

    /** Each call as "name id params". */
    public final List<String> calls = new ArrayList<>();
    public String lastCall;
    public String lastId;
    public Map lastParams;
    private int resultCode = RESULT_NOT_DONE;
    private String resultDesc = "";

    public static synchronized BaiduPay getInstance() {
        if (instance == null) {
            instance = new BaiduPay();
        }
        return instance;
    }

    /** Sets the answer of the following calls (tests only). */
    public void setResult(int code, String desc) {
        resultCode = code;
        resultDesc = desc;
    }

    /** Forgets the recorded call and goes back to answering "not done". */
    public void reset() {
        lastCall = null;
        lastId = null;
        lastParams = null;
        calls.clear();
        setResult(RESULT_NOT_DONE, "");
    }

    private void record(String call, String id, Map params) {
        lastCall = call;
        lastId = id;
        lastParams = params;
        calls.add(call + " " + id + (params == null ? "" : " " + params));
    }

    public void doPay(Context context, String requestId, PayCallBack callBack, Map params) {
        record("doPay", requestId, params);
        if (callBack != null) callBack.onPayResult(resultCode, resultDesc);
    }

    public void doRemotePay(Context context, String requestId, PayCallBack callBack, Map params) {
        record("doRemotePay", requestId, params);
        if (callBack != null) callBack.onPayResult(resultCode, resultDesc);
    }

    public void doBindCardExt(Context context, BindBack callBack, Map params, String extra) {
        record("doBindCardExt", extra, params);
        if (callBack != null) callBack.onBindResult(resultCode, resultDesc);
    }

    public void doBindCardExtByMap(Context context, BindBack callBack, Map params) {
        record("doBindCardExtByMap", null, params);
        if (callBack != null) callBack.onBindResult(resultCode, resultDesc);
    }

    public void doCheckPwd(Context context, Map params, CheckCallBack callBack) {
        record("doCheckPwd", null, params);
        if (callBack != null) callBack.onCheckResult(resultCode, resultDesc);
    }

    /** The state of an order's payment: the set result code. */
    public int queryPayState(String orderInfo) {
        record("queryPayState", orderInfo, null);
        return resultCode;
    }

    public void doRNAuth(Context context, Map params, RNAuthCallBack callBack) {
        record("doRNAuth", null, params);
        if (callBack != null) callBack.onRNAuthResult(resultCode, resultDesc);
    }

    public void doVerifyBankCards(Context context, VerifyBack callBack, Map params) {
        record("doVerifyBankCards", null, params);
        if (callBack != null) callBack.onVerifyResult(resultCode, resultDesc);
    }
}
