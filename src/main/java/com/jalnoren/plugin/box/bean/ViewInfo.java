package com.jalnoren.plugin.box.bean;

import com.jalnoren.plugin.box.R;

/**
 * 控件信息: what the box page shows for each network type (string resources) and how many icons
 * fit the default page and one row.
 */
public class ViewInfo {
    /**
     * Each field holds a string resource id for BoxView.showNetworkState, not the text itself.
     */
    public int state2G = R.string.plugin_box_net_2g;
    public int state3G = R.string.plugin_box_net_3g;
    public int state4G = R.string.plugin_box_net_4g;
    public int stateNoWifi = R.string.plugin_box_net_no_wifi;
    /** 默认页面最多 6 个图标 */
    public int defaultSize = 6;
    /** 每行最多 4 个图标 */
    public int oneLineSize = 4;
}
