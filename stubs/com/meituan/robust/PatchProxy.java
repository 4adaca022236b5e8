// Stand-in for Meituan Robust's PatchProxy (outside code): runs the redirect only when one is set and
// supports the method; none is ever set in this app, so isSupported is false and the original bodies run.
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         String methodDesc, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodDesc, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodDesc, args);
        }
        return result;
    }
}
