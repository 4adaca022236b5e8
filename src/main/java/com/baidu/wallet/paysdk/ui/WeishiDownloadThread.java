/*
 * Runs the host plugin call doDownload with id 1 on its own thread, passing the given parameter
 * types, the arguments and the activity's package name. Any Throwable is caught and logged, so it
 * never escapes the thread.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.wallet.core.utils.LogUtil;

public class WeishiDownloadThread extends Thread {
    final SecurityCenterActivity activity;
    final Object[] args;
    final Class[] paramTypes;

    WeishiDownloadThread(SecurityCenterActivity activity, Class[] paramTypes, Object[] args) {
        super();
		this.activity = activity;
		this.paramTypes = paramTypes;
		this.args = args;
	}

    @Override
    public void run() {
    	try {
    		PluginInvoker.invokeHost(1, "doDownload", this.paramTypes, this.args, activity.getPackageName(), null);
    	} catch (Throwable e) {
    		LogUtil.e("SecurityCenterActivity", "fail to download weishi!", e);
    	}
    }
}
