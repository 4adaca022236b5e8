/*
 * Declares Retrofit POST endpoints for the ad manager; every method takes the request address from
 * the caller through @Url. The form-encoded methods send their other arguments as named form
 * fields, and each method returns a Call that the caller must execute or enqueue.
 */
package com.jalnoren.plugin.admanager.api;

import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.plugin.admanager.bean.IpBean;
import com.jalnoren.plugin.admanager.bean.OpenTypeBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdService {

    /**
     * 请求IP信息
     */
    @POST
    public Call<IpBean> postIp(@Url String url);

    @FormUrlEncoded
    @POST
    public Call<String> postAdType(@Url String url, @Field("ad_type") String adType);

    @FormUrlEncoded
    @POST
    public Call<OpenTypeBean> postOpenType(@Url String url, @Field("platform") String platform, @Field("channel") String channel,
                                           @Field("app_key") String appKey, @Field("lang") String lang, @Field("manufacturer") String manufacturer, @Field("versioncode") String versionCode);

    @FormUrlEncoded
    @POST
    public Call<String> postAdTypeResult(@Url String url, @Field("ad_type") String adType);


    /**
     * 广告配置信息请求
     */
    @FormUrlEncoded
    @POST
    public Call<AdConfigBean> postAdConfig(@Url String url, @Field("platform") String platform,
                                           @Field("app_key") String appKey, @Field("version") String versionCode, @Field("channel") String channel,
                                           @Field("lang") String lang, @Field("manufacturer") String manufacturer);
}
