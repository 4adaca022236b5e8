package com.baidu.wallet.core.beans;

import java.io.Serializable;

/**
 * A request kept in {@link BeanRequestCache} under its request id between screens.
 */
public abstract class BeanRequestBase implements Serializable {
    /**
     * The key under which the request is cached and looked up.
     */
    public abstract String getRequestId();
}
