/*
 * Declares the Retrofit calls the plugin makes: form-encoded POSTs whose full address is passed
 * per call through @Url, so one interface can reach different hosts.
 */
package com.jalnoren.plugin.wemedia.api;

import com.jalnoren.bean.IconLibBean;
import com.jalnoren.plugin.wemedia.bean.OppoOpenMarketBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WemediaApi {
    /**
     * icon库
     */
    @FormUrlEncoded
    @POST
    Call<IconLibBean> fetchIconLib(
            @Url String url,
            @Field("lang") String lang);

    /**
     * Sends an md5 form field and parses the reply into OppoOpenMarketBean.
     */
    @FormUrlEncoded
    @POST
    Call<OppoOpenMarketBean> fetchOppoMarket(
            @Url String url,
            @Field("md5") String md5);
}
