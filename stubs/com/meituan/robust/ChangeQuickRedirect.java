// Stand-in for Meituan Robust's hot-patch redirect (outside code): a patch that may replace a method body.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method. */
    boolean isSupported(String methodDesc, Object[] args);

    /** Runs the patch's body of the method. */
    Object accessDispatch(String methodDesc, Object[] args);
}
