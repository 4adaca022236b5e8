package com.baidu.wallet.home;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.home.cache.HomeCfgCache;
import com.baidu.wallet.home.datamodel.HomeCfgResponse;

/**
 * Fills the wallet home: first from the cache (or the bundled config), then from the server, whose
 * valid answer is cached. A failed request keeps what is shown.
 */
public class HomeController implements IBeanResponseCallback {
    /** Bean id of the home config request. */
    public static final int BEAN_ID = 2;
    final WalletHomeActivity activity;

    HomeController(WalletHomeActivity activity) {
        this.activity = activity;
    }

    void start() {
        // The cached or bundled config shows at once, before the request is sent; showConfig also
        // takes null.
        activity.showConfig(HomeCfgCache.getInstance().loadConfig(activity));
        BaseBean bean = new BaseBean(activity, BEAN_ID, "wallet/home_cfg", HomeCfgResponse.class);
        bean.setResponseCallback(this);
        bean.execBean();
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String msg) {
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String msg) {
        // Only a config with at least one entry replaces the cache and the screen, so an empty
        // answer never blanks the home.
        if (response instanceof HomeCfgResponse && ((HomeCfgResponse) response).doCheckValidity()) {
            HomeCfgCache.getInstance().saveConfig(activity, (HomeCfgResponse) response);
            activity.showConfig((HomeCfgResponse) response);
        }
    }
}
