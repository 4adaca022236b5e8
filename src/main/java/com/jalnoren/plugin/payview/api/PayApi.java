package com.jalnoren.plugin.payview.api;

import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.payview.bean.AdTitleBean;
import com.jalnoren.plugin.payview.bean.AliOrderInfoBean;
import com.jalnoren.plugin.payview.bean.ApkDlUrlBean;
import com.jalnoren.plugin.payview.bean.BaiduOrderInfoBean;
import com.jalnoren.plugin.payview.bean.BindPhoneBean;
import com.jalnoren.plugin.payview.bean.CheckOrderBean;
import com.jalnoren.plugin.payview.bean.CheckPhoneBean;
import com.jalnoren.plugin.payview.bean.H5Bean;
import com.jalnoren.plugin.payview.bean.OrderInfoBean;
import com.jalnoren.plugin.payview.bean.PayActivityBean;
import com.jalnoren.plugin.payview.bean.PayApkUpdateInfoBean;
import com.jalnoren.plugin.payview.bean.PayMethodsBean;
import com.jalnoren.plugin.payview.bean.PayPlansBean;
import com.jalnoren.plugin.payview.bean.PayStatusBean;
import com.jalnoren.plugin.payview.bean.QuestionBean;
import com.jalnoren.plugin.payview.bean.RecordBean;
import com.jalnoren.plugin.payview.bean.SendCodeBean;
import com.jalnoren.plugin.payview.bean.VipServiceInfoBean;
import com.jalnoren.plugin.payview.bean.WeChatOrderInfoBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PayApi {
    /**
     * 获取订单信息
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<OrderInfoBean> getOrderInfo(@Url String url, @Body RequestBody body);

    /**
     * 获取H5的页面
     */
    @GET
    Call<H5Bean> getH5Page(@Url String url);

    /**
     * 验证用户状态
     *
     * @param url  请求地址
     * @param body 请求body
     * @return 返回
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<CheckPhoneBean> checkPhone(@Url String url, @Body RequestBody body);

    /**
     * 问题列表
     *
     * @return 返回网络请求
     */
    @GET
    Call<QuestionBean> getQuestions(@Url String url);

    /**
     * 发送短信验证码
     *
     * @param url  请求地址
     * @param body 请求参数
     * @return 返回网络请求
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<SendCodeBean> sendCode(@Url String url, @Body RequestBody body);

    /**
     * 获取首页标题文案
     *
     * @param url 请求地址
     * @return 返回网络请求
     */
    @POST
    Call<AdTitleBean> getAdTitle(@Url String url);

    /**
     * 获取VIP子页商品列表选中数据
     *
     * @param url 子页地址
     * @return 返回网络请求
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<BaseNetBean<VipServiceInfoBean>> getVipService(@Url String url);

    /**
     * 获取新储值页的套餐选项列表
     *
     * @param url 子页地址
     * @return 返回网络请求
     */
    @POST
    Call<BaseNetBean<PayPlansBean>> getPayPlans(@Url String url);

    /**
     * 绑定手机号
     *
     * @param url  url
     * @param body body
     * @return 网络请求
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<BindPhoneBean> bindPhone(@Url String url, @Body RequestBody body);

    /**
     * 验证历史记录是否正常
     *
     * @param url      地址
     * @param phone    手机号
     * @param platform 平台
     * @return 返回网络请求
     */
    @FormUrlEncoded
    @POST
    Call<RecordBean> getRecord(@Url String url,
                               @Field("phone") String phone,
                               @Field("platform") String platform);


    /**
     * 支付宝 获取订单id
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<AliOrderInfoBean>> getAliOrder(@Url String url, @Field("sign") String sign);


    // 获取支付宝订单号

    /**
     * 获取支付宝订单 订单号
     *
     * @param url           订单地址
     * @param GoodID        商品id
     * @param PayChannelID  支付渠道id
     * @param AppName       app名称
     * @param AppId         appid
     * @param Phone         手机号
     * @param AccountId     accountid
     * @param OrderType     orderType
     * @return 返回网络请求
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<AliOrderInfoBean>> submitAliOrder(@Url String url, @Field("GoodID") String GoodID, @Field("PaymentChannelID") String PayChannelID,
      @Field("AppName") String AppName, @Field("AppID") String AppId, @Field("Phone") String Phone, @Field("AccountID") String AccountId, @Field("OrderType") String OrderType);

    /**
     * 获取微信订单号
     *
     * @param url        url
     * @param dsn        dsn
     * @param Platform   Platform
     * @param AppKey     AppKey
     * @param AppName    AppName
     * @param Ordertime  Ordertime
     * @param Sign       Sign
     * @param DeviceName DeviceName
     * @param GoodID     GoodID
     * @param Phone      Phone
     * @param PayType    PayType
     * @return 返回网络请求
     */
    @FormUrlEncoded
    @POST
    Call<WeChatOrderInfoBean> getWeChatOrder(@Url String url, @Field("dsn") String dsn, @Field("platform") String Platform,
      @Field("app_key") String AppKey, @Field("app_name") String AppName, @Field("ordertime") String Ordertime,
      @Field("ident") String Sign, @Field("device_name") String DeviceName, @Field("goods_id") String GoodID,
      @Field("phone") String Phone, @Field("type") String PayType);

    /**
     * 获取支付宝签名订单
     *
     * @param url        订单地址
     * @param dsn        用户id
     * @param Platform   平台
     * @param AppKey     AppKey
     * @param AppName    AppName
     * @param Ordertime  时间
     * @param Sign       签名
     * @param SignIdent  签名标识
     * @param DeviceName 设备名称
     * @param GoodID     商品id
     * @param Phone      电话
     * @param PayType    电话类型
     * @return 返回网络请求
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<AliOrderInfoBean>> getSignedAliOrder(@Url String url, @Field("dsn") String dsn, @Field("platform") String Platform,
      @Field("app_key") String AppKey, @Field("app_name") String AppName, @Field("ordertime") String Ordertime,
      @Field("ident") String Sign, @Field("SignIdent") String SignIdent, @Field("device_name") String DeviceName,
      @Field("goods_id") String GoodID, @Field("phone") String Phone, @Field("type") String PayType);

    /**
     * Fetches the available pay methods, posting a JSON body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<PayMethodsBean> getPayMethods(@Url String url, @Body RequestBody body);

    /**
     * Fetches update info for the apk, wrapped in BaseNetBean.
     */
    @GET
    Call<BaseNetBean<PayApkUpdateInfoBean>> getApkUpdateInfo(@Url String url);

    /**
     * 获取apk下载地址
     *
     * @param url      地址
     * @param lang     语言
     * @param appKey   AppKey
     * @param platform 平台
     * @return 返回网络请求
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<ApkDlUrlBean>> getApkDlUrl(@Url String url, @Field("lang") String lang, @Field("app_key") String appKey,
      @Field("platform") String platform);

    /**
     * The pkgversion argument is sent under the form name platform.
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<PayStatusBean>> getPayStatus(@Url String url, @Field("dsn") String dsn, @Field("ident") String ident,
      @Field("platform") String pkgversion);

    /**
     * 支付埋点
     *
     * @param body body
     * @return 返回网络请求
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<BaseNetBean> postPayEvent(@Url String url, @Body RequestBody body);

    /**
     * Fetches the current pay activity data.
     */
    @GET
    Call<BaseNetBean<PayActivityBean>> getPayActivity(@Url String url);

    /**
     * 根据版本先获取支付
     *
     * @param url      支付地址
     * @param dsn      用户标识
     * @param platform 平台
     * @param version  版本号
     * @return 返回网络请求
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<PayStatusBean>> getPayStatusByVersion(@Url String url, @Field("dsn") String dsn
      , @Field("platform") String platform,@Field("version") String version);


    /**
     * 百度 获取订单id
     *
     * @param url        url
     * @param dsn        用户id
     * @param Platform   平台
     * @param AppKey     AppKey
     * @param AppName    AppName
     * @param Ordertime  Ordertime 时间
     * @param Sign       签名
     * @param DeviceName DeviceName
     * @param GoodID     商品ID
     * @param Phone      电话
     * @param PayType    电话类型
     * @return 返回网络请求
     */
    @FormUrlEncoded
    @POST
    Call<BaiduOrderInfoBean> getBaiduOrder(@Url String url, @Field("dsn") String dsn, @Field("platform") String Platform,
      @Field("app_key") String AppKey, @Field("app_name") String AppName, @Field("ordertime") String Ordertime,
      @Field("ident") String Sign, @Field("device_name") String DeviceName, @Field("goods_id") String GoodID
      , @Field("phone") String Phone, @Field("type") String PayType);

    /**
     * 查询订单
     *
     * @param url  地址
     * @param body 请求参数
     * @return 返回网络请求
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<CheckOrderBean> checkOrder(@Url String url, @Body RequestBody body);
}
