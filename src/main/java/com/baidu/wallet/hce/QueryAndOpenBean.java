package com.baidu.wallet.hce;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.hce.datamodel.QueryAndOpenResponse;

/**
 * Queries the O2O pay methods of the current user and opens the O2O service.
 */
public class QueryAndOpenBean extends BaseBean {
    /**
     * Bean id passed back in callbacks; the pay state query uses 1 and the home config 2.
     */
    public static final int BEAN_ID = 3;

    public QueryAndOpenBean(Context context) {
        super(context, BEAN_ID, "hce/query_and_open", QueryAndOpenResponse.class);
    }
}
