/*
 * Wraps two blocking Retrofit POSTs to the parent-centre server in lazy RxJava Observables. A
 * request runs only when its Observable is subscribed, on the caller's scheduler. The synchronized
 * getInstance builds one Service proxy and reuses it. Each call passes a full URL through @Url, so
 * the configured path is appended to the server URL given in full. body() turns a non-2xx answer
 * or a missing body into an IOException, and fromCallable delivers that to onError.
 */
package com.jalnoren.plugin.parentcenter.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.bean.CourseInfo;
import com.jalnoren.plugin.parentcenter.bean.QuantitativeTable;
import com.jalnoren.plugin.parentcenter.c.ParentCenterConfig;
import com.jalnoren.utils.UrlUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/** The parent-centre server (UrlUtil.getParentCenterUrl() + ParentCenterConfig.ApiPaths). */
public class ParentCenterApi {
    /**
     * Created on the first getInstance call and guarded by the class lock.
     */
    private static ParentCenterApi instance;
    private final Service service;

    /**
     * Retrofit generates the implementation, and the Gson converter maps the response JSON into
     * BaseRespBean.
     */
    interface Service {
        @POST
        Call<BaseRespBean<List<QuantitativeTable>>> subCourseInfo(@Url String url, @Body RequestBody body);

        /**
         * Sends app_key as a form-encoded field rather than JSON.
         */
        @FormUrlEncoded
        @POST
        Call<BaseRespBean<CourseInfo>> appCourseInfo(@Url String url, @Field("app_key") String appKey);
    }

    private ParentCenterApi() {
        service = new Retrofit.Builder().baseUrl(UrlUtil.getParentCenterUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    public static synchronized ParentCenterApi getInstance() {
        if (instance == null) {
            instance = new ParentCenterApi();
        }
        return instance;
    }

    /** Uploads the ability JSON; answers the five subjects' new abilities. */
    public Observable<BaseRespBean<List<QuantitativeTable>>> uploadCourseInfo(final String json) {
        return Observable.fromCallable(new Callable<BaseRespBean<List<QuantitativeTable>>>() {
            @Override
            public BaseRespBean<List<QuantitativeTable>> call() throws Exception {
                // The JSON string is sent unchanged as the body, with a UTF-8 JSON content type.
                return body(service.subCourseInfo(UrlUtil.getParentCenterUrl() + ParentCenterConfig.ApiPaths.subCourseInfoApi,
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)));
            }
        });
    }

    /** The course info of the app. */
    public Observable<BaseRespBean<CourseInfo>> fetchCourseInfo(final String appKey) {
        return Observable.fromCallable(new Callable<BaseRespBean<CourseInfo>>() {
            @Override
            public BaseRespBean<CourseInfo> call() throws Exception {
                return body(service.appCourseInfo(UrlUtil.getParentCenterUrl() + ParentCenterConfig.ApiPaths.appCourseInfoApi, appKey));
            }
        });
    }

    /** The answer's body; an HTTP error or no body is an error. */
    private static <T> T body(Call<T> call) throws IOException {
        // execute() blocks the subscribing thread, and a network failure surfaces here as an
        // IOException.
        Response<T> response = call.execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }
}
