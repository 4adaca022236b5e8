package com.jalnoren.bean;

/** Pay-server answer envelope: status, message and data. */
public class BaseNetBean<T> {
    /**
     * Public fields without accessors; data's type comes from the caller's generic argument.
     */
    public String status;
    public String info;
    public T data;
}
