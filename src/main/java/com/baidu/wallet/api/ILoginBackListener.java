package com.baidu.wallet.api;

/**
 * Result of the host's login.
 */
public interface ILoginBackListener {
    void onFail(int errorCode, String errorMessage);

    void onSuccess(int userType, String token);
}
