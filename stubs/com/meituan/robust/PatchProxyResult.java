// Stand-in for Meituan Robust's PatchProxyResult (outside code): whether a patch ran, and its result.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
