/*
 * Wraps a Retrofit service that posts a form of type, lang and channel to a URL the caller
 * supplies, returning the Call unexecuted so the caller chooses how to run it; one lazily created
 * instance shares the service.
 */
package com.jalnoren.plugin.box.api;

import com.jalnoren.plugin.box.bean.NewAppListBean;
import com.jalnoren.utils.downloadutils.ApiManager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The box's server calls.
 */
public class BoxApi {
    private static BoxApi instance;
    private final Service service = ApiManager.get().create(Service.class);

    interface Service {
        @FormUrlEncoded
        @POST
        Call<NewAppListBean> getNewAppList(@Url String url, @Field("type") String type, @Field("lang") String lang,
                                           @Field("channel") String channel);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BoxApi getInstance() {
        if (instance == null) {
            instance = new BoxApi();
        }
        return instance;
    }

    /** 热销和新品列表, posted as a form. */
    public Call<NewAppListBean> getNewAppList(String url, String type, String lang, String channel) {
        return service.getNewAppList(url, type, lang, channel);
    }
}
