// Stand-in for the Baidu mobads SDK's NativeErrorCode (outside code).
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
