package com.jalnoren.plugin.timer.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.timer.bean.RestBean;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The use-time service. */
public interface TimerApi {

    /** Reports the day's use time; the answer says whether the child must rest. */
    @POST
    Call<BaseRespBean<List<RestBean>>> postRestStatus(@Url String url, @Body RequestBody body);
}
