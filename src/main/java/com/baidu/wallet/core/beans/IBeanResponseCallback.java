package com.baidu.wallet.core.beans;

/**
 * Receives the outcome of a bean (one server request).
 */
public interface IBeanResponseCallback {
    void onBeanExecFailure(int beanId, int errCode, String msg);

    void onBeanExecSuccess(int beanId, Object response, String msg);
}
