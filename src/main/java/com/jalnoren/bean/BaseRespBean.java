package com.jalnoren.bean;

/** Server answer envelope: status "1" = ok, with its data. */
public class BaseRespBean<T> {
    private T data;
    private String status;

    public T getData() {
        return data;
    }

    /**
     * A string, so compare with "1", not the number 1.
     */
    public String getStatus() {
        return status;
    }
}
