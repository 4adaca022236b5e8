package com.jalnoren.plugin.timer.api;

import com.jalnoren.utils.UrlUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit client of the use-time service, on the parent-centre API root. */
public class TimerServiceClient {

    /** API root, ending in "/"; callers append "User/urestStatus". */
    public static String getBaseUrl() {
        return UrlUtil.getParentCenterUrl();
    }

    public static TimerApi getApi() {
        // A new Retrofit is built per call, on the base URL read at that moment; Retrofit needs it
        // to end in "/".
        return new Retrofit.Builder().baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TimerApi.class);
    }
}
