package com.jalnoren.plugin.box.view;

import com.jalnoren.plugin.box.bean.IconViewBean;

import java.util.List;

/**
 * 更多精彩页面: what BoxDisplayPresenter fills. Row type: 3 抢鲜体验, 2 0流量安装, 1 猜你喜欢.
 */
public interface BoxView {
    /**
     * Hides the network note and every row together with its title.
     */
    void reset();

    /** state: a string resource of ViewInfo. */
    void showNetworkState(int state);

    void showFirstRow(List<IconViewBean> icons, int type);

    void showSecondRow(List<IconViewBean> icons, int type);

    void showThirdRow(List<IconViewBean> icons, int type);

    /**
     * The default page fills the first row only.
     */
    void showDefaultVertical(List<IconViewBean> icons);

    void showDefaultHorizontal(List<IconViewBean> icons);
}
