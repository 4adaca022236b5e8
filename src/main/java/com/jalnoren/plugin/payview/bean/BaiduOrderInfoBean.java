package com.jalnoren.plugin.payview.bean;

import com.jalnoren.bean.BaseNetBean;

/**
 * Pay server answer (status, info, data); no member of data is read in the app.
 */
public class BaiduOrderInfoBean extends BaseNetBean<Object> {
}
