package com.baidu.wallet.rnauth.flow;

import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.store.RNAuthInfoStore;

/**
 * Answer of the user's real-name authentication info: stored (decrypted) in RNAuthInfoStore, then
 * the flow is routed by it from the activity that asked. A failure shows its message.
 */
public class RNAuthInfoCallback implements IBeanResponseCallback {
    /**
     * Passed to the bean and handed back as beanId. Neither callback below reads it.
     */
    public static final int BEAN_ID = 5;
    /**
     * The screen that asked: a failure toasts on it, and routing starts from it.
     */
    final BaseActivity activity;

    RNAuthInfoCallback(BaseActivity activity) {
        this.activity = activity;
    }

    /** Starts the flow from the activity: requests the info, then routes. */
    public static void request(BaseActivity activity) {
        BaseBean bean = new BaseBean(activity, BEAN_ID, "rnauth/info", RNAuthInfoResponse.class);
        bean.setResponseCallback(new RNAuthInfoCallback(activity));
        bean.execBean();
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String msg) {
        GlobalUtils.toast(activity, msg);
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String msg) {
        // Any other answer type is dropped silently. Nothing is stored and the flow is not routed.
        if (response instanceof RNAuthInfoResponse) {
            // Stored before routing, since the flow is routed by the stored info.
            RNAuthInfoStore.getInstance().setDecryptedAuthInfo((RNAuthInfoResponse) response);
            RNAuthController.getInstance().routeByAuthState(activity);
        }
    }
}
