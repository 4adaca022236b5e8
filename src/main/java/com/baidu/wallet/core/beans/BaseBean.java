package com.baidu.wallet.core.beans;

/**
 * One request; execBean runs it and reports to the response callback.
 */
public abstract class BaseBean {
    protected IBeanResponseCallback callback;

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.callback = callback;
    }

    public abstract void execBean();
}
