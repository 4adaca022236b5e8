package com.baidu.wallet.core.beans;

/**
 * Result of a bean request, delivered on the main thread.
 */
public interface IBeanResponseCallback {
    /**
     * errCode is either a server ret or one of BaseBean's ERR_ codes.
     */
    void onBeanExecFailure(int beanId, int errCode, String msg);

    void onBeanExecSuccess(int beanId, Object response, String msg);
}
