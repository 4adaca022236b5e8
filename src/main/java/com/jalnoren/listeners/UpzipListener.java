package com.jalnoren.listeners;

/** Result of an unzip. */
public interface UpzipListener {
    /**
     * No arguments: the listener has to keep its own reference to the target.
     */
    void success();

    void fail();
}
