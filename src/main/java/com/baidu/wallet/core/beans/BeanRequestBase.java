package com.baidu.wallet.core.beans;

import java.io.Serializable;

/**
 * A request kept between screens under its request id.
 */
public abstract class BeanRequestBase implements Serializable {
    public abstract String getRequestId();
}
